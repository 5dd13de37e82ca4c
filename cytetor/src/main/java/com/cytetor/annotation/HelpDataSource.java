/*
 * Marks a method, or every method of a class, to run on a named data source.
 */
package com.cytetor.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自动切换数据源注解<br/>
 *
 * @description 标识对应方法或类中的方法将在指定数据源上执行
 *
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE,ElementType.METHOD})
public @interface HelpDataSource {
	
	// The aspect passes this key to beginSwitch, and an annotation on the method wins over one on
	// its class.
	String value();

}
