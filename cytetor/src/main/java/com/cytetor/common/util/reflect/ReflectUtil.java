/*
 * Reflection helpers for collecting instance fields up the class chain, listing public methods and
 * invoking a method.
 */
package com.cytetor.common.util.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 反射工具类
 */
public class ReflectUtil {

	/**
	 * 获取类及其所有父类的实例字段,不含静态字段
	 */
	public static Field[] getAllFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		// Walks from the given class up through each superclass, so subclass fields come first,
		// and a superclass field with the same name as a subclass field appears again.
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers())) {
					fields.add(f);
				}
			}
		}
		return fields.toArray(new Field[0]);
	}

	/**
	 * 获取类的所有public方法,含继承的方法
	 */
	public static List<Method> getAllMethods(Class<?> clazz) {
		// The list is fixed-size and backed by the array from getMethods, so add and remove throw.
		return Arrays.asList(clazz.getMethods());
	}

	/**
	 * 调用方法并返回其结果
	 */
	public static Object invoke(Object target, Method method, Object[] args) throws ReflectiveOperationException {
		// An exception thrown inside the invoked method arrives wrapped in
		// InvocationTargetException.
		return method.invoke(target, args);
	}
}
