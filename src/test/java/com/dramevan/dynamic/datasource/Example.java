/*
 * Runs master and slave H2 in-memory databases behind a DynamicDataSource and proxies a small
 * service with DataSourceExchange advice. Each service method returns the URL of the connection it
 * opened, which shows where the call was routed.
 */
package com.dramevan.dynamic.datasource;

import com.dramevan.dynamic.datasource.support.DataSourceExchange;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.aop.framework.ProxyFactory;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Example host application: H2 in-memory databases play master and slave, a small service is
 * advised by DataSourceExchange, and each call prints which database it reached.
 */
public class Example
{
    private final DataSource dataSource;

    public Example (DataSource dataSource)
    {
        this.dataSource = dataSource;
    }

    public String findUser () throws SQLException
    {
        try (Connection connection = dataSource.getConnection())
        {
            return connection.getMetaData().getURL();
        }
    }

    /**
     * Returns the same URL as findUser but under a name the advice can route separately; the inner
     * findUser call runs on the target, not the proxy, so it is not advised again.
     */
    public String saveUser () throws SQLException
    {
        return findUser();
    }

    static DynamicDataSource dataSource (String... keys)
    {
        Map<Object, Object> targets = new HashMap<>();
        for (String key : keys)
        {
            // Each key becomes its own database, for example "slave" gives jdbc:h2:mem:slave.
            targets.put(key, new DriverManagerDataSource("jdbc:h2:mem:" + key));
        }
        DynamicDataSource dataSource = new DynamicDataSource();
        dataSource.setTargetDataSources(targets);
        // Null when no "master" key is passed, which the test relies on to get an error.
        dataSource.setDefaultTargetDataSource(targets.get("master"));
        // Called by hand after both setters because no Spring container manages this bean.
        dataSource.afterPropertiesSet();
        return dataSource;
    }

    static Example service (DataSource dataSource, List<String> readWrite, List<String> readOnly)
    {
        DataSourceExchange exchange = new DataSourceExchange();
        exchange.setReadWriteMethods(readWrite);
        exchange.setReadOnlyMethods(readOnly);
        // Example implements no interfaces, so the proxy is a class-based subclass, which makes
        // the cast below valid.
        ProxyFactory factory = new ProxyFactory(new Example(dataSource));
        factory.addAdvice(exchange);
        return (Example) factory.getProxy();
    }

    public static void main (String[] args) throws Exception
    {
        Example service = service(dataSource("master", "slave"), List.of("save"), List.of("get", "find"));
        System.out.println("saveUser reached " + service.saveUser());
        System.out.println("findUser reached " + service.findUser());
    }
}
