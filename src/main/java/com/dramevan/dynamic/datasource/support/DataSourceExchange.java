/*
 * Routes each intercepted call to a data source by method name: before proceeding, it stores a key
 * through DataSourceHolder.setDataSource, "master" for names with a read-write prefix and "slave"
 * for names with a read-only prefix. Read-write prefixes are checked first. Both prefix lists come
 * in through the setters and may be null. The key is not cleared here after the call returns.
 */
package com.dramevan.dynamic.datasource.support;

import com.dramevan.dynamic.datasource.DataSourceHolder;

import java.util.List;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

public class DataSourceExchange implements MethodInterceptor
{
    private static final String SLAVE = "slave";

    private static final String MASTER = "master";

    private List<String> readWriteMethods = null;

    private List<String> readOnlyMethods = null;

    @Override
    public Object invoke (MethodInvocation invocation) throws Throwable
    {
        try
        {
            String methodName = invocation.getMethod().getName();
            // Order decides overlaps: with read-write prefix "update" and read-only prefix "up",
            // the name "updateUser" routes to master.
            if (isReadWriteMethod(methodName))
            {
                DataSourceHolder.setDataSource(MASTER);
            }
            else if (isReadOnlyMethod(methodName))
            {
                DataSourceHolder.setDataSource(SLAVE);
            }
            else
            {
                // A name that matches neither list defaults to master.
                DataSourceHolder.setDataSource(MASTER);
            }
            return invocation.proceed();
        }
        catch (Exception ex)
        {
            // Exceptions are printed and rethrown unchanged, while Errors and other Throwables
            // skip this block.
            ex.printStackTrace();
            throw ex;
        }
    }

    private boolean isReadWriteMethod (String methodName)
    {
        // A null or empty list matches nothing, so with both lists unset every call goes to
        // master.
        if (null != readWriteMethods && readWriteMethods.size() > 0)
        {
            int size = readWriteMethods.size();
            for (int i = 0; i < size; i++)
            {
                String prefix = readWriteMethods.get(i);
                // Matching is by case-sensitive prefix, so "get" matches "getAll" but not
                // "GetAll".
                if (methodName.startsWith(prefix))
                {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isReadOnlyMethod (String methodName)
    {
        if (null != readOnlyMethods && readOnlyMethods.size() > 0)
        {
            int size = readOnlyMethods.size();
            for (int i = 0; i < size; i++)
            {
                String prefix = readOnlyMethods.get(i);
                if (methodName.startsWith(prefix))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public List<String> getReadWriteMethods ()
    {
        return readWriteMethods;
    }

    public void setReadWriteMethods (List<String> readWriteMethods)
    {
        this.readWriteMethods = readWriteMethods;
    }

    public List<String> getReadOnlyMethods ()
    {
        return readOnlyMethods;
    }

    public void setReadOnlyMethods (List<String> readOnlyMethods)
    {
        this.readOnlyMethods = readOnlyMethods;
    }

}
