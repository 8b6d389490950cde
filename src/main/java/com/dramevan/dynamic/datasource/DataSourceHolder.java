/*
 * Keeps one data-source key per thread in a ThreadLocal, so a set is visible only to the calling
 * thread's later gets.
 */
package com.dramevan.dynamic.datasource;

/**
 * <p>
 * 保存当前线程的数据源名称，供 {@link DynamicDataSource} 选择目标数据源
 * </p>
 */
public class DataSourceHolder {
	private static final ThreadLocal<String> holder = new ThreadLocal<String>();

	public static void setDataSource(String name) {
		holder.set(name);
	}

	public static String getDataSource() {
		return holder.get();
	}
}
