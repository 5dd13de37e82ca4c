/*
 * Holds a SqlSessionFactory and returns a new BatchExecuter on each call, each opening its own
 * batch-mode session without auto-commit.
 */
package com.cytetor.dao.batch;

import org.apache.ibatis.session.SqlSessionFactory;

/**
 * 批量任务Helper
 * 通常情况下调用getBatchExecuter(XxxDao.class)获取批量执行器用于批处理功能,
 * 本工具将会自动提交所有事务操作
 * 
 *
 */
public class BatchHelper{
	SqlSessionFactory sqlSessionFactory;
	
	public BatchHelper(SqlSessionFactory sqlSessionFactory){
		this.sqlSessionFactory = sqlSessionFactory;
	}

	/**
	 * This uses the executer's default of a commit every 500 elements.
	 */
	public <T> BatchExecuter<T> getBatchExecuter(Class<T> daoClass){
		return new BatchExecuter<T>(daoClass, sqlSessionFactory);
	}

	/**
	 * batchSize is the number of elements between intermediate commits in the per-element execute.
	 */
	public <T> BatchExecuter<T> getBatchExecuter(Class<T> daoClass,int batchSize){
		return new BatchExecuter<T>(daoClass, sqlSessionFactory,batchSize);
	}

}
