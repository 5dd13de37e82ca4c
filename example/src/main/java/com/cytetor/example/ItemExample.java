/*
 * Query conditions for Item. The conditions in one Criteria are joined by and, and the Criteria in
 * oredCriteria are joined by or in ItemMapper's select. Each and-method stores a SQL fragment with
 * its value; ItemMapper writes the fragment into the SQL and binds the value as a parameter.
 * ExampleConvert looks these methods up by name, so a field with no and…EqualTo method cannot be
 * matched by equality.
 */
package com.cytetor.example;

import com.cytetor.constraint.IHelpExample;

import java.util.ArrayList;
import java.util.List;

/**
 * Item的查询条件,与MyBatis生成的Example同形:只有示例用到的字段条件
 */
public class ItemExample implements IHelpExample<Item, ItemExample.Criteria> {
	protected String orderByClause;

	protected boolean distinct;

	protected List<Criteria> oredCriteria = new ArrayList<Criteria>();

	public void setOrderByClause(String orderByClause) {
		this.orderByClause = orderByClause;
	}

	public String getOrderByClause() {
		return orderByClause;
	}

	public void setDistinct(boolean distinct) {
		this.distinct = distinct;
	}

	public boolean isDistinct() {
		return distinct;
	}

	public List<Criteria> getOredCriteria() {
		return oredCriteria;
	}

	public void or(Criteria criteria) {
		oredCriteria.add(criteria);
	}

	public Criteria or() {
		Criteria criteria = new Criteria();
		oredCriteria.add(criteria);
		return criteria;
	}

	/**
	 * Only a Criteria created while the list is empty is registered; later calls return one that
	 * is never added, so use or() to add another group.
	 */
	public Criteria createCriteria() {
		Criteria criteria = new Criteria();
		if (oredCriteria.size() == 0) {
			oredCriteria.add(criteria);
		}
		return criteria;
	}

	/**
	 * Resets the example for reuse: no groups, no ordering, no distinct.
	 */
	public void clear() {
		oredCriteria.clear();
		orderByClause = null;
		distinct = false;
	}

	protected abstract static class GeneratedCriteria {
		protected List<Criterion> criteria = new ArrayList<Criterion>();

		public List<Criterion> getCriteria() {
			return criteria;
		}

		/**
		 * The cast lets calls chain and assumes this object is a Criteria.
		 */
		protected Criteria addCriterion(String condition, Object value) {
			criteria.add(new Criterion(condition, value));
			return (Criteria) this;
		}

		public Criteria andIdEqualTo(Long value) {
			return addCriterion("id =", value);
		}

		public Criteria andCodeEqualTo(String value) {
			return addCriterion("code =", value);
		}

		public Criteria andNameEqualTo(String value) {
			return addCriterion("name =", value);
		}

		public Criteria andNameLike(String value) {
			// The caller supplies any % wildcards; none are added here.
			return addCriterion("name like", value);
		}
	}

	public static class Criteria extends GeneratedCriteria {
	}

	public static class Criterion {
		private final String condition;

		private final Object value;

		protected Criterion(String condition, Object value) {
			this.condition = condition;
			this.value = value;
		}

		public String getCondition() {
			return condition;
		}

		public Object getValue() {
			return value;
		}
	}
}
