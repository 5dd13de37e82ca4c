package com.cytetor.constraint;

import java.util.List;

/**
 * mapper必须实现的查询接口
 *
 * @param <T> domain对象类型
 * @param <TExample> Example对象类型
 *
 *
 */
public interface ISearchable<T extends IHelpDomain, TExample extends IHelpExample<T, ?>> {
	/**
	 * 按Example条件查询
	 *
	 * @param example Example对象
	 * @param selectedFields 需要查询出的字段(以数据库名称为准),如果没有指定字段则默认为全表字段
	 * @return 领域对象集合
	 */
	List<T> list(TExample example, String... selectedFields);
}
