/*
 * Makes MyBatis sessions on a HelpDynamicDataSource use HelpDynamicTransaction, ignoring the
 * isolation level and auto-commit flag; any other data source gets the standard Spring-managed
 * transaction.
 */
package com.cytetor.datasource;

import javax.sql.DataSource;

import org.apache.ibatis.session.TransactionIsolationLevel;
import org.apache.ibatis.transaction.Transaction;
import org.mybatis.spring.transaction.SpringManagedTransactionFactory;

/**
 * HELP动态事务工厂
 */
public class HelpDynamicTransactionFactory extends SpringManagedTransactionFactory  {

	@Override
	public Transaction newTransaction(DataSource dataSource,
			TransactionIsolationLevel level, boolean autoCommit) {
		if(dataSource instanceof HelpDynamicDataSource)
			return new HelpDynamicTransaction((HelpDynamicDataSource)dataSource);
		else
			return super.newTransaction(dataSource, level, autoCommit);
	}

}
