/*
 * ExampleConvert calls createCriteria here, then invokes the returned criteria's and…EqualTo/Like
 * methods reflectively; the other members handle order by, distinct and OR-ed criteria groups.
 */
package com.cytetor.constraint;

import java.util.List;

/**
 * 作为所有Example对象必须继承该接口
 *
 * @param <T> Example所对应的领域模型
 * @param <TCriteria> Example所对应的criteria
 *
 *
 */
public interface IHelpExample<T extends IHelpDomain, TCriteria> {

	void setOrderByClause(String orderByClause);

	String getOrderByClause();

	void setDistinct(boolean distinct);

	boolean isDistinct();

	List<TCriteria> getOredCriteria();

	void or(TCriteria criteria);

	TCriteria or();

	TCriteria createCriteria();

	void clear();

}
