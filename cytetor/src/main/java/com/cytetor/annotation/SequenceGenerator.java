/*
 * Runtime-retained marker for a domain-model field that should receive an automatically increasing
 * sequence value.
 */
package com.cytetor.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description 标识领域模型中需要自动生成递增序列的字段
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SequenceGenerator {

	/**
	 * Optional string, empty when omitted.
	 */
	String value() default "";

}
