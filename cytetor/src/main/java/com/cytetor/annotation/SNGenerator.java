/*
 * Runtime-retained marker for a domain-model field whose code value is to be generated
 * automatically.
 */
package com.cytetor.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 编码生成器
 *
 * @description 标识领域模型中需要自动生成编码的字段
 *
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SNGenerator {

	/**
	 * Optional string, empty when omitted.
	 */
	String value() default "";

}
