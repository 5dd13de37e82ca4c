/*
 * Contract for pluggable pool builders: support says whether a builder accepts a config, and
 * buildDataSource creates the DataSource from it.
 */
package com.cytetor.datasource;

import com.cytetor.datasource.config.HelpDataSourceConfig;

import javax.sql.DataSource;

public interface IDataSourceBuilder {
	/** 是否支持指定的数据源 */
	boolean support(HelpDataSourceConfig config);
	/** 构建数据源 */
	DataSource buildDataSource(HelpDataSourceConfig config);
}
