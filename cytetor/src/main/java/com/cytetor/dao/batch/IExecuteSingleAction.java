package com.cytetor.dao.batch;

/**
 * Called once per element; commits happen every batchCount elements, not per call.
 */
public interface IExecuteSingleAction<T,K>{

    /**
     * 实现该方法，配置任务中针对其中元素的操作
     *
     * @param dao 任务执行中的数据库连接
     * @param element 当前批量任务需要针对的元素
     */
	void execute(T dao, K element);

}
