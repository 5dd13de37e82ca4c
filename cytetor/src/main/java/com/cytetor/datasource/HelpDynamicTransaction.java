/*
 * Supplies MyBatis with one connection per session, taken from the routing data source and tied to
 * the target resolved on first use. getConnection opens it through Spring's DataSourceUtils, so
 * inside a Spring-managed transaction the thread-bound connection is reused and Spring decides
 * commit and rollback. Outside one, commit and rollback here act on the connection directly unless
 * it is in auto-commit mode. close hands the connection back through DataSourceUtils.
 */
package com.cytetor.datasource;

import com.cytetor.common.exception.UnifyException;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.ibatis.transaction.Transaction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.ConnectionHolder;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * HELP动态事务管理器
 */
public class HelpDynamicTransaction implements Transaction {

	private static final Logger logger = LoggerFactory.getLogger(HelpDynamicTransaction.class);

	private final HelpDynamicDataSource helpDynamicDataSource;
	private DataSource dataSource;
	private Connection connection;
	private boolean isConnectionTransactional;
	private boolean autoCommit;

	public HelpDynamicTransaction(HelpDynamicDataSource helpDynamicDataSource) {
		this.helpDynamicDataSource = helpDynamicDataSource;
	}

	public Connection getConnection() throws SQLException {
		synchronized (this) {
			// The first call fixes the target. Later calls compare by identity and refuse a
			// different target, so switching the data source between statements of one session
			// raises UnifyException instead of mixing connections.
			if (this.dataSource == null) {
				this.dataSource = helpDynamicDataSource.getCurrentDataSource();
				this.connection = this.openConnection(helpDynamicDataSource);
				return this.connection;
			} else {
				if (this.dataSource == helpDynamicDataSource.getCurrentDataSource()) {
					return this.connection;
				} else {
					throw new UnifyException("当前版本[HELP动态事务管理器]不支持跨数据源的Spring事务,请在同一个数据源下使用事务");
				}
			}
		}
	}

	private Connection openConnection(HelpDynamicDataSource dataSource) throws SQLException {
		Connection connection = DataSourceUtils.getConnection(dataSource);
		// These two flags are read once, when the connection is opened, and they decide whether
		// commit and rollback below do anything.
		autoCommit = connection.getAutoCommit();
		isConnectionTransactional = DataSourceUtils
				.isConnectionTransactional(connection, dataSource);

		if (logger.isDebugEnabled() && isConnectionTransactional)
			logger.debug("已启用事务,数据库连接由[HELP动态事务管理器]管理 [" + connection + "]");

		return connection;
	}

	public void commit() throws SQLException {
		if (this.connection != null && !this.isConnectionTransactional
				&& !this.autoCommit) {
			if (logger.isDebugEnabled())
				logger.debug("数据库事务提交 [" + this.connection + "]");
			this.connection.commit();
		}
	}

	public void rollback() throws SQLException {
		if (this.connection != null && !this.isConnectionTransactional
				&& !this.autoCommit) {
			if (logger.isDebugEnabled())
				logger.debug("数据库事务回滚 [" + this.connection + "]");
			this.connection.rollback();
		}
	}

	public void close() throws SQLException {
		// Spring's release closes the connection when no transaction holds it, and otherwise
		// leaves it to the transaction manager.
		DataSourceUtils.releaseConnection(this.connection, this.helpDynamicDataSource);
	}

	public Integer getTimeout() throws SQLException {
		// Spring binds the connection holder to the routing data source, not to its target, so
		// this lookup uses the same key; null means no timeout is set.
		ConnectionHolder holder = (ConnectionHolder) TransactionSynchronizationManager.getResource(this.helpDynamicDataSource);
		if (holder != null && holder.hasTimeout()) {
			return holder.getTimeToLiveInSeconds();
		} else
			return null;
	}

}
