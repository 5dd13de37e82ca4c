/*
 * Stand-in for OBase's own connection pool, which no package registry serves. It pools through
 * Druid: the settings map is applied as Druid's own settings, and a jdbc:obase:<rest> URL is opened
 * as jdbc:<rest>, so jdbc:obase:h2:mem:ob is an H2 database in memory.
 */
package cn.com.obase;

import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.druid.pool.DruidDataSourceFactory;

import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;

public class ObaseDataSource extends DruidDataSource {

	/**
	 * 应用连接池配置,键为Druid的配置名(如url、maxActive、keepAlive),Druid不认识的键被忽略
	 */
	public void setDataSourceConfig(Map<String, String> config) {
		Properties properties = new Properties();
		for (Map.Entry<String, String> entry : config.entrySet()) {
			if (entry.getValue() != null) {
				// Druid reads some settings (keepAlive, timeBetweenConnectErrorMillis) only under the druid. prefix.
				properties.setProperty(entry.getKey(), entry.getValue());
				properties.setProperty("druid." + entry.getKey(), entry.getValue());
			}
		}
		try {
			DruidDataSourceFactory.config(this, properties);
		} catch (SQLException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public void setUrl(String url) {
		super.setUrl(url.replaceFirst("(?i)^jdbc:obase:", "jdbc:"));
	}
}
