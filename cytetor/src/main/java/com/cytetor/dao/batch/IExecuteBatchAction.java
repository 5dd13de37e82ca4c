package com.cytetor.dao.batch;

/**
 * Commits made through the executer persist even if the action later throws.
 */
public interface IExecuteBatchAction<T>{
	
	/**
	 * 实现该方法，配置批量任务中的查询或执行任务,所有操作都将由同一个dao连接直至执行完毕
	 *
	 * @param dao 当前任务的dao,不推荐直接使用该参数进行commit操作， 推荐直接使用executer的commit方法
	 * @param executer 当前任务使用的执行器， 如果需要提交该任务的操作可以调用相应执行器的commit方法
	 */
	void execute(T dao, BatchExecuter<T> executer);
}
