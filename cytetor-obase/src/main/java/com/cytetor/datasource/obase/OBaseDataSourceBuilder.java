/*
 * Builds a connection pool for JDBC URLs that start with "jdbc:obase:", using the ObaseDataSource
 * from the OBase driver. support accepts or rejects a config by its URL prefix. buildDataSource
 * fills a string map with fixed pool defaults, lets any non-null config values replace them, hands
 * the map to the data source, and then initializes it. An init SQLException is rethrown as an
 * unchecked UnifyException.
 */
package com.cytetor.datasource.obase;

import cn.com.obase.ObaseDataSource;

import com.cytetor.common.exception.UnifyErrorCode;
import com.cytetor.common.exception.UnifyException;
import com.cytetor.common.util.Convert;
import com.cytetor.common.util.StringUtil;
import com.cytetor.datasource.IDataSourceBuilder;
import com.cytetor.datasource.config.HelpDataSourceConfig;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

public class OBaseDataSourceBuilder implements IDataSourceBuilder {
    /**
     * 是否支持构建
     */
    @Override
    public boolean support(HelpDataSourceConfig config) {
        if (StringUtil.isNotEmpty(config.getUrl()) && config.getUrl().toLowerCase().indexOf("jdbc:obase:") == 0) {
            return true;
        }
        return false;
    }

    /**
     * 构建连接池
     */
    @Override
    public DataSource buildDataSource(HelpDataSourceConfig config) {
        ObaseDataSource dataSource = new ObaseDataSource();
        Map<String, String> configHash = new HashMap<>();
        // All values are strings, because the driver takes its settings as a string map.
        configHash.put("url", config.getUrl());
        configHash.put("username", config.getUsername());
        configHash.put("password", config.getPassword());
        // These defaults are written first so the later null-checked puts can overwrite them. For
        // example, a config maxActive of 50 replaces "20" with "50", while a null keeps "20".
        configHash.put("maxActive", "20");
        configHash.put("maxWait", "60000");
        configHash.put("initialSize", "1");
        configHash.put("minIdle", "1");
        configHash.put("timeBetweenEvictionRunsMillis", "60000");
        configHash.put("testWhileIdle", "true");
        configHash.put("testOnBorrow","false");
        configHash.put("removeAbandoned", "false");
        configHash.put("minEvictableIdleTimeMillis", "300000");
        configHash.put("validationInterval", "30000");
        configHash.put("period", "5");
        configHash.put("filters", "stat");
        configHash.put("keepAlive","true");
        if (config.getInitialSize()!=null){
            configHash.put("initialSize", Convert.toString(config.getInitialSize().intValue()));
        }
        if (config.getMinIdle()!=null){
            configHash.put("minIdle", Convert.toString(config.getMinIdle().intValue()));
        }
        if (config.getMaxActive()!=null){
            configHash.put("maxActive", Convert.toString(config.getMaxActive().intValue()));
        }
        if (config.getMaxWait()!=null){
            configHash.put("maxWait", Convert.toString(config.getMaxWait().longValue()));
        }
        if (config.getTimeBetweenEvictionRunsMillis()!=null){
            configHash.put("timeBetweenEvictionRunsMillis",Convert.toString(config.getTimeBetweenEvictionRunsMillis().longValue()));
        }
        // No default is put for this key or for maxEvictableIdleTimeMillis, so each is present
        // only when the config supplies it.
        if (config.getTimeBetweenConnectErrorMillis()!=null){
            configHash.put("timeBetweenConnectErrorMillis",Convert.toString(config.getTimeBetweenConnectErrorMillis().longValue()));
        }
        if (config.getMinEvictableIdleTimeMillis()!=null){
            configHash.put("minEvictableIdleTimeMillis",Convert.toString(config.getMinEvictableIdleTimeMillis().longValue()));
        }
        if (config.getMaxEvictableIdleTimeMillis()!=null){
            configHash.put("maxEvictableIdleTimeMillis",Convert.toString(config.getMaxEvictableIdleTimeMillis().longValue()));
        }
        if (config.getTestWhileIdle()!=null){
            configHash.put("testWhileIdle",Convert.toString(config.getTestWhileIdle()));
        }
        if (config.getTestOnBorrow()!=null){
            configHash.put("testOnBorrow",Convert.toString(config.getTestOnBorrow()));
        }
        if (config.getKeepAlive()!=null){
            configHash.put("keepAlive",Convert.toString(config.getKeepAlive()));
        }
        // The map must be fully built before init, since init is what applies it.
        dataSource.setDataSourceConfig(configHash);
        try {
            dataSource.init();
            return dataSource;
        } catch (SQLException e) {
            // The message includes the URL so that the failing pool can be identified.
            throw new UnifyException(UnifyErrorCode.UNKNOW_FAIL,"连接池["+config.getUrl()+"]初始化失败");
        }
    }
}
