/*
 * Routes each JDBC call to one of several named data sources, chosen per thread. Callers push a
 * key with beginSwitch and pop it with endSwitch, and the calls can nest.
 * determineCurrentLookupKey reads the top of the calling thread's stack, and Spring's
 * AbstractRoutingDataSource maps that key to a target, falling back to its default target when the
 * stack is empty. New targets can be registered at runtime with addDataSource.
 */
package com.cytetor.datasource;

import com.cytetor.common.exception.UnifyErrorCode;
import com.cytetor.common.exception.UnifyException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * HELP框架动态数据源
 */
public class HelpDynamicDataSource extends AbstractRoutingDataSource {

	/**
	 * Holds the stack of data source keys for the current thread: beginSwitch("a"),
	 * beginSwitch("b"), endSwitch() leaves "a" current.
	 */
	private ThreadLocal<List<String>> currentDataSourceThreadLocal = new ThreadLocal<List<String>>();//数据源栈

	private Map<Object, Object> datasources;//支持的数据源

	protected Object determineCurrentLookupKey() {
		List<String> list = currentDataSourceThreadLocal.get();
		if (list == null || list.size() == 0)
			return null;
		return list.get(list.size()-1);
	}

	@Override
	protected synchronized DataSource determineTargetDataSource() {
		// Synchronized with addDataSource, which rebuilds the resolved targets.
		return super.determineTargetDataSource();
	}

	@Override
	public void setTargetDataSources(Map<Object, Object> targetDataSources) {
		super.setTargetDataSources(targetDataSources);
		// The same map object is kept, so addDataSource writes into the caller's map, which must
		// therefore be mutable.
		this.datasources = targetDataSources;
	}
	
	/**
	 * 获取当前数据源
	 * @return
	 */
	public DataSource getCurrentDataSource(){
		return this.determineTargetDataSource();
	}
	
	/**
	 * 获取当前数据源的key,速度略慢
	 * @return
	 */
	public synchronized String getCurrentDataSourceKey(){
		// This is a reverse lookup by identity that finds the key whose value is the very
		// DataSource resolved now. It returns null when that target is not among the map's values
		// or when setTargetDataSources never ran.
		if(datasources != null){
			DataSource ds = this.determineTargetDataSource();
			for(Map.Entry<Object, Object> kv : datasources.entrySet()){
				if(kv.getValue() == ds)
					return kv.getKey().toString();
			}
			return null;
		}else return null;
	}
	
	/**
	 * 获取动态数据源支持的所有数据源
	 * @return
	 */
	public Map<Object, Object> getTargetDataSources(){
		return this.datasources;
	}

	/**
	 * 切换数据源
	 * 
	 * @param dataSourceName
	 */
	public void beginSwitch(String dataSourceName) {
		List<String> list = currentDataSourceThreadLocal.get();
		if (list == null){
			list = new ArrayList<String>();
			currentDataSourceThreadLocal.set(list);
		}
		list.add(dataSourceName);
	}

	/**
	 * 恢复数据源
	 */
	public void endSwitch() {
		List<String> list = currentDataSourceThreadLocal.get();
		// Popping with nothing pushed is an unbalanced call, and it fails instead of silently
		// falling back to the default.
		if(list == null || list.size()==0)
			throw new UnifyException(UnifyErrorCode.UNKNOW_FAIL,"数据源恢复失败,尚未切换数据源");
		list.remove(list.size()-1);
	}

	/**
	 * 添加一个新的数据源
	 * @param dataSourceName
	 * @param dataSource
	 */
	public synchronized void addDataSource(String dataSourceName, DataSource dataSource) {
		// Needs setTargetDataSources to have run first, since the map is null until then;
		// afterPropertiesSet re-resolves every target so the new key becomes routable.
		datasources.put(dataSourceName, dataSource);
		super.setTargetDataSources(datasources);
		super.afterPropertiesSet();
	}
}
