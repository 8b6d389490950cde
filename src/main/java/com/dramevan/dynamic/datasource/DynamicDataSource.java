package com.dramevan.dynamic.datasource;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * <p>
 * 动态数据源，来自于 {@link AbstractRoutingDataSource}
 * </p>
 */
public class DynamicDataSource extends AbstractRoutingDataSource {
	/**
	 * <p>
	 * 从 {@link AbstractRoutingDataSource} 继承
	 * </p>
	 * 
	 * @see org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource#determineCurrentLookupKey()
	 */
	@Override
    protected Object determineCurrentLookupKey() {
	    // The key held by DataSourceHolder, such as "master" or "slave", picks which configured
	    // target data source is used.
	    return DataSourceHolder.getDataSource();
    }
}
