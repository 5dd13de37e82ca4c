/*
 * Mutable holder of pool settings that a data source builder reads twice: once in support, to
 * decide by URL whether it takes the config, and again in buildDataSource. Numbers and flags are
 * boxed so that a value never set stays distinguishable from 0 or false.
 */
package com.cytetor.datasource.config;

import java.util.Properties;

/**
 * 数据源配置,未设置(null)的项使用构建器的默认值
 */
public class HelpDataSourceConfig {

	/**
	 * Decides which builder takes the config: the tested builders match its prefix regardless of
	 * case and refuse an empty URL.
	 */
	private String url;
	private String username;
	private String password;
	private String driverClassName;
	/**
	 * When null, the default builder picks a query from the URL: "SELECT 1" for MySQL, "values(1)"
	 * for DB2 and none for H2. A value set here wins over that choice.
	 */
	private String validationQuery;
	private String filters;
	/**
	 * When these sizes are left unset, the builder tests show an initial size of 1 from the obase
	 * builder and a minimum idle of 5 from the default builder.
	 */
	private Integer initialSize;
	private Integer minIdle;
	private Integer maxActive;
	private Integer validationQueryTimeout;
	/**
	 * Milliseconds to wait for a connection; the default builder uses 60000 when this is null.
	 */
	private Long maxWait;
	private Long timeBetweenEvictionRunsMillis;
	private Long timeBetweenConnectErrorMillis;
	/**
	 * The obase builder uses 300000 ms when this is null.
	 */
	private Long minEvictableIdleTimeMillis;
	private Long maxEvictableIdleTimeMillis;
	/**
	 * An explicit false is kept by the obase builder rather than replaced by its default.
	 */
	private Boolean testWhileIdle;
	private Boolean testOnBorrow;
	private Boolean testOnReturn;
	/**
	 * Both tested builders turn keep-alive on when this is null.
	 */
	private Boolean keepAlive;
	/**
	 * The setter stores the given object and the getter returns it, so changes made to it later
	 * still reach the config.
	 */
	private Properties connectProperties;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDriverClassName() {
		return driverClassName;
	}

	public void setDriverClassName(String driverClassName) {
		this.driverClassName = driverClassName;
	}

	public String getValidationQuery() {
		return validationQuery;
	}

	public void setValidationQuery(String validationQuery) {
		this.validationQuery = validationQuery;
	}

	public String getFilters() {
		return filters;
	}

	public void setFilters(String filters) {
		this.filters = filters;
	}

	public Integer getInitialSize() {
		return initialSize;
	}

	public void setInitialSize(Integer initialSize) {
		this.initialSize = initialSize;
	}

	public Integer getMinIdle() {
		return minIdle;
	}

	public void setMinIdle(Integer minIdle) {
		this.minIdle = minIdle;
	}

	public Integer getMaxActive() {
		return maxActive;
	}

	public void setMaxActive(Integer maxActive) {
		this.maxActive = maxActive;
	}

	public Integer getValidationQueryTimeout() {
		return validationQueryTimeout;
	}

	public void setValidationQueryTimeout(Integer validationQueryTimeout) {
		this.validationQueryTimeout = validationQueryTimeout;
	}

	public Long getMaxWait() {
		return maxWait;
	}

	public void setMaxWait(Long maxWait) {
		this.maxWait = maxWait;
	}

	public Long getTimeBetweenEvictionRunsMillis() {
		return timeBetweenEvictionRunsMillis;
	}

	public void setTimeBetweenEvictionRunsMillis(Long timeBetweenEvictionRunsMillis) {
		this.timeBetweenEvictionRunsMillis = timeBetweenEvictionRunsMillis;
	}

	public Long getTimeBetweenConnectErrorMillis() {
		return timeBetweenConnectErrorMillis;
	}

	public void setTimeBetweenConnectErrorMillis(Long timeBetweenConnectErrorMillis) {
		this.timeBetweenConnectErrorMillis = timeBetweenConnectErrorMillis;
	}

	public Long getMinEvictableIdleTimeMillis() {
		return minEvictableIdleTimeMillis;
	}

	public void setMinEvictableIdleTimeMillis(Long minEvictableIdleTimeMillis) {
		this.minEvictableIdleTimeMillis = minEvictableIdleTimeMillis;
	}

	public Long getMaxEvictableIdleTimeMillis() {
		return maxEvictableIdleTimeMillis;
	}

	public void setMaxEvictableIdleTimeMillis(Long maxEvictableIdleTimeMillis) {
		this.maxEvictableIdleTimeMillis = maxEvictableIdleTimeMillis;
	}

	public Boolean getTestWhileIdle() {
		return testWhileIdle;
	}

	public void setTestWhileIdle(Boolean testWhileIdle) {
		this.testWhileIdle = testWhileIdle;
	}

	public Boolean getTestOnBorrow() {
		return testOnBorrow;
	}

	public void setTestOnBorrow(Boolean testOnBorrow) {
		this.testOnBorrow = testOnBorrow;
	}

	public Boolean getTestOnReturn() {
		return testOnReturn;
	}

	public void setTestOnReturn(Boolean testOnReturn) {
		this.testOnReturn = testOnReturn;
	}

	public Boolean getKeepAlive() {
		return keepAlive;
	}

	public void setKeepAlive(Boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	public Properties getConnectProperties() {
		return connectProperties;
	}

	public void setConnectProperties(Properties connectProperties) {
		this.connectProperties = connectProperties;
	}
}
