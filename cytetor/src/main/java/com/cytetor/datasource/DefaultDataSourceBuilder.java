/*
 * Creates Druid connection pools for JDBC URLs of the listed database kinds. support is checked to
 * decide whether this builder applies to a config. buildDataSource then sets built-in pool
 * defaults and overlays each non-null value from HelpDataSourceConfig, so a config field left null
 * keeps the default set here.
 */
package com.cytetor.datasource;

import com.alibaba.druid.pool.DruidDataSource;
import com.cytetor.common.util.StringUtil;
import com.cytetor.datasource.config.HelpDataSourceConfig;

import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultDataSourceBuilder implements IDataSourceBuilder {

	Logger logger = LoggerFactory.getLogger(DefaultDataSourceBuilder.class);
	
	@Override
	public boolean support(HelpDataSourceConfig config) {
		String[] support = new String[] { "mysql", "oracle", "sqlserver", "postgres",  "db2", "h2", "derby", "sqlite", "sybase" };
		for(String s : support){
			if (StringUtil.isNotEmpty(config.getUrl()) && config.getUrl().toLowerCase().indexOf("jdbc:" + s) == 0)
				return true;
		}
		return false;
	}

	@Override
	public DataSource buildDataSource(HelpDataSourceConfig config) {
		DruidDataSource dataSource = new DruidDataSource();
		// Defaults validate idle connections in the background instead of on every borrow or
		// return.
		dataSource.setTestWhileIdle(true);
		dataSource.setTestOnBorrow(false);
		dataSource.setTestOnReturn(false);

		// 配置间隔多久才进行一次检测，检测需要关闭的空闲连接，单位是毫秒
		dataSource.setTimeBetweenEvictionRunsMillis(60000L);

		// 配置一个连接在池中最小生存的时间，单位是毫秒
		dataSource.setMinEvictableIdleTimeMillis(300000L);
		
		// Default connect properties are replaced wholesale, not merged, when the config supplies
		// a non-empty set, so clientEncoding UTF-8 is lost unless the config repeats it.
		Properties properties = new Properties();
		properties.setProperty("clientEncoding", "UTF-8");
		dataSource.setConnectProperties(properties);
		
		// Pool size defaults: wait up to 60 s for a connection, allow at most 100 active
		// connections, and keep at least 5 idle with 5 opened initially.
		dataSource.setMaxWait(60000);
		dataSource.setMaxActive(100);
		dataSource.setMinIdle(5);
		dataSource.setInitialSize(5);
		dataSource.setKeepAlive(true);

		dataSource.setDriverClassName(config.getDriverClassName());
		dataSource.setUrl(config.getUrl());
		dataSource.setUsername(config.getUsername());
		dataSource.setPassword(config.getPassword());

		// An explicit validation query wins; otherwise DB2 gets values(1) and MySQL gets SELECT 1,
		// and other databases get none from here.
		if (StringUtil.isNotEmpty(config.getValidationQuery())) {
			dataSource.setValidationQuery(config.getValidationQuery());
		} else if (config.getUrl().toLowerCase().indexOf("jdbc:db2") >= 0) {
			dataSource.setValidationQuery("values(1)");
		} else if (config.getUrl().toLowerCase().indexOf("jdbc:mysql") >= 0) {
			dataSource.setValidationQuery("SELECT 1");
		}

		// Each override below runs after the defaults above, so the later setter wins; a null
		// config value means the default stays.
		if (config.getInitialSize() != null) {
			dataSource.setInitialSize(config.getInitialSize());
		}

		if (config.getMinIdle() != null) {
			dataSource.setMinIdle(config.getMinIdle());
		}

		if (config.getMaxActive() != null) {
			dataSource.setMaxActive(config.getMaxActive());
		}

		if (config.getMaxWait() != null) {
			dataSource.setMaxWait(config.getMaxWait());
		}

		if (config.getTimeBetweenEvictionRunsMillis() != null) {
			dataSource.setTimeBetweenEvictionRunsMillis(config
					.getTimeBetweenEvictionRunsMillis());
		}

		if (config.getTimeBetweenConnectErrorMillis() != null) {
			dataSource.setTimeBetweenConnectErrorMillis(config
					.getTimeBetweenConnectErrorMillis());
		}

		if (config.getMinEvictableIdleTimeMillis() != null) {
			dataSource.setMinEvictableIdleTimeMillis(config
					.getMinEvictableIdleTimeMillis());
		}

		if (config.getMaxEvictableIdleTimeMillis() != null) {
			dataSource.setMaxEvictableIdleTimeMillis(config
					.getMaxEvictableIdleTimeMillis());
		}

		if (config.getTestWhileIdle() != null) {
			dataSource.setTestWhileIdle(config.getTestWhileIdle());
		}

		if (config.getTestOnBorrow() != null) {
			dataSource.setTestOnBorrow(config.getTestOnBorrow());
		}

		if (config.getTestOnReturn() != null) {
			dataSource.setTestOnReturn(config.getTestOnReturn());
		}
		// If Druid cannot set up the filter string, the failure is only logged; building continues
		// and the pool is returned anyway.
		try {
			dataSource.setFilters(config.getFilters());
		} catch (SQLException e) {
			logger.warn("为数据源["+dataSource.getName()+"]设置Filter["+config.getFilters()+"]失败");
		}
		if (config.getConnectProperties() != null && !config.getConnectProperties().isEmpty()) {
			dataSource.setConnectProperties(config.getConnectProperties());
		}

		if (config.getValidationQueryTimeout() != null) {
			dataSource.setValidationQueryTimeout(config
					.getValidationQueryTimeout());
		}
		
		if (config.getKeepAlive() != null) {
			dataSource.setKeepAlive(config.getKeepAlive());
		}

		return dataSource;
	}
}
