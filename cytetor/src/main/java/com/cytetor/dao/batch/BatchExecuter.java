package com.cytetor.dao.batch;

import java.util.Collection;
import java.util.Iterator;

import org.apache.ibatis.session.ExecutorType;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;

/**
 * 批量执行器
 * 
 *
 */
public class BatchExecuter<T> {
	private int batchCount;
	private T dao;
	private SqlSession batchSqlSession;
	/**
	 * 默认每500条提交一次
	 */
	public BatchExecuter(Class<T> daoClass, SqlSessionFactory sqlSessionFactory){
		this(daoClass,sqlSessionFactory,500);
	}

	public BatchExecuter(Class<T> daoClass, SqlSessionFactory sqlSessionFactory,int batchCount){
		// BATCH executor without auto-commit: statements are queued and only flushed by commit.
		this.batchSqlSession = sqlSessionFactory.openSession(ExecutorType.BATCH,false);
		this.dao = batchSqlSession.getMapper(daoClass);
		this.batchCount = batchCount;
	}

	/**
	 * 执行一个批量任务，该执行过程将会保持同一个数据库连接直至执行完毕
	 *
	 * @param action 批量任务体
	 */
	public void execute(IExecuteBatchAction<T> action){
		try{
			action.execute(dao,this);
			commit();
		}finally {
			// Runs even if the action throws; in that case nothing is committed.
			close();
		}
	}

	/**
	 * 执行一个批量任务,在该任务中进行针对每一个元素的操作,可以指定多少条提交一次
	 *
	 * @param collection 集合数据
	 * @param action 任务执行体
	 * @param <K> 集合中元素的数据类型
	 */
	public <K> void execute(Collection<K> collection, IExecuteSingleAction<T,K> action){
		// An empty collection commits nothing; the session is still closed.
		if(collection.size()>0){
			try {
				int i=0;
				Iterator<K> iterator = collection.iterator();
				while(iterator.hasNext()){
					action.execute(dao,iterator.next());
					// With batchCount 500, commits after the 500th, 1000th element and so on, plus
					// once after the loop.
					if(++i%batchCount==0){
						commit();
					}
				}
				commit();
			}finally {
				close();
			}
		}else{
			close();
		}
	}

	public void commit(){
		if(batchSqlSession!=null){
			batchSqlSession.commit();
		}
	}

	private void close(){
		if(batchSqlSession!=null){
			batchSqlSession.close();
			// Nulled so later commit or close calls do nothing; the executer is single-use.
			this.dao = null;
			this.batchSqlSession = null;
		}
	}

	public void setBatchCount(int count){
		// The constructor does not apply this check.
		if(count>1) {
			this.batchCount = count;
		}else{
			throw new RuntimeException("批量任务单笔提交条数不可少于2");
		}
	}

}
