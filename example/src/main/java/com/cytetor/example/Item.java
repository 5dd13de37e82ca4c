/*
 * Domain object whose annotations mark fields to fill on insert and update: id from SEQ_ITEM, code
 * from the ITEM rule, and the create and update times. ExampleFeaturesTest shows that a preset id
 * and code are kept, and that an update restamps only updateTime.
 */
package com.cytetor.example;

import com.cytetor.annotation.AutoFill;
import com.cytetor.annotation.SNGenerator;
import com.cytetor.annotation.SequenceGenerator;
import com.cytetor.constant.FieldType;
import com.cytetor.constraint.IHelpDomain;

import java.util.Date;

/**
 * 示例领域模型,对应表item
 */
public class Item implements IHelpDomain {
	private static final long serialVersionUID = 1L;

	@SequenceGenerator("SEQ_ITEM")
	private Long id;

	/**
	 * The tests expect codes that start with ITEM and differ on each insert.
	 */
	@SNGenerator("ITEM")
	private String code;

	private String name;

	@AutoFill(FieldType.CREATE_TIME)
	private Date createTime;

	@AutoFill(FieldType.UPDATE_TIME)
	private Date updateTime;

	public Item() {
	}

	/**
	 * Every other field stays null, which the tests rely on both when the insert fills them and
	 * when an item serves as search criteria.
	 */
	public Item(String name) {
		this.name = name;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public String toString() {
		// Used by ExampleApp's print to show each item.
		return "Item[id=" + id + ", code=" + code + ", name=" + name + ", createTime=" + createTime + ", updateTime=" + updateTime + "]";
	}
}
