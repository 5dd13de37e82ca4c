/*
 * MyBatis mapper for the item table, with insert, update and a dynamic select driven by
 * ItemExample.
 */
package com.cytetor.example;

import com.cytetor.constraint.ISearchable;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * Item的mapper
 */
public interface ItemMapper extends ISearchable<Item, ItemExample> {

	@Insert("insert into item(id, code, name, create_time, update_time) values(#{id}, #{code}, #{name}, #{createTime}, #{updateTime})")
	int insert(Item item);

	@Update("update item set name = #{name}, update_time = #{updateTime} where id = #{id}")
	int update(Item item);

	/**
	 * param1 is the example and param2 the field array, and an empty array selects *. Conditions
	 * and orderByClause are spliced in as text with ${}, while each value is bound with #{}. For
	 * example, groups [name like] and [code =] give where (name like ?) or (code = ?), and a group
	 * with no conditions is left out.
	 */
	@Override
	@Select({"<script>select <if test='param1.distinct'>distinct</if>",
			"<choose><when test='param2.length > 0'><foreach collection='param2' item='field' separator=','>${field}</foreach></when><otherwise>*</otherwise></choose>",
			"from item <where><foreach collection='param1.oredCriteria' item='criteria' separator=' or '><if test='criteria.criteria.size() > 0'>(",
			"<foreach collection='criteria.criteria' item='criterion' separator=' and '>${criterion.condition} #{criterion.value}</foreach>",
			")</if></foreach></where> <if test='param1.orderByClause != null'>order by ${param1.orderByClause}</if></script>"})
	List<Item> list(ItemExample example, String... selectedFields);
}
