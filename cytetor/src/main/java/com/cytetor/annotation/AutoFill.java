/*
 * Runtime-retained field marker whose value says which timestamp, creation or update, the field is
 * meant to be filled with.
 */
package com.cytetor.annotation;

import com.cytetor.constant.FieldType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自动填充注解<br/>
 *
 * @description 标识需要自动填充创建时间或更新时间的字段
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AutoFill {
	
	/**
	 * There is no default, so each use must name CREATE_TIME or UPDATE_TIME.
	 */
	FieldType value();

}
