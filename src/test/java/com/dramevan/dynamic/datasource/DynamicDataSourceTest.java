/*
 * Checks routing by comparing the JDBC URL each call reaches: the key held in DataSourceHolder
 * picks the target, and an advised service overrides it by method name. The holder is a static
 * per-thread value that outlives a test, so each test sets it before calling.
 */
package com.dramevan.dynamic.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.sql.SQLException;
import java.util.List;

import org.junit.Test;

public class DynamicDataSourceTest
{
    private static final String MASTER = "jdbc:h2:mem:master";

    private final DynamicDataSource dataSource = Example.dataSource("master", "slave");

    @Test
    public void routesToTheHeldKeyOrTheDefault () throws SQLException
    {
        DataSourceHolder.setDataSource("slave");
        assertEquals("jdbc:h2:mem:slave", new Example(dataSource).findUser());
        // Clearing the key to null makes the lookup fall to the default target, which
        // Example.dataSource sets to "master".
        DataSourceHolder.setDataSource(null);
        assertEquals(MASTER, new Example(dataSource).findUser());
    }

    @Test
    public void splitsReadsAndWritesByMethodName () throws SQLException
    {
        Example service = Example.service(dataSource, List.of("save"), List.of("get", "find"));
        assertEquals(MASTER, service.saveUser());
        assertEquals("jdbc:h2:mem:slave", service.findUser());
    }

    @Test
    public void exchangeFallsBackToMasterAndPassesOnErrors () throws SQLException
    {
        // With "find" in both lists, the test expects the read-write list to win, so the call goes
        // to master.
        assertEquals(MASTER, findUserAfterSlave(dataSource, List.of("find"), List.of("find")));
        // A method named in neither list still goes to master even though the holder says slave.
        assertEquals(MASTER, findUserAfterSlave(dataSource, List.of("save"), List.of("get")));
        assertEquals(MASTER, findUserAfterSlave(dataSource, null, null));
        // With no master target the call fails, and the caller gets the error.
        assertThrows(IllegalStateException.class, () -> findUserAfterSlave(Example.dataSource("slave"), null, null));
    }

    /**
     * Sets "slave" first, so a master result proves the advice replaced the held key.
     */
    private String findUserAfterSlave (DynamicDataSource target, List<String> readWrite, List<String> readOnly)
        throws SQLException
    {
        DataSourceHolder.setDataSource("slave");
        return Example.service(target, readWrite, readOnly).findUser();
    }
}
