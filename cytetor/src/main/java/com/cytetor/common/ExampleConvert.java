/*
 * Builds an Example from a filled-in domain object by reflection. Each non-empty field becomes a
 * call such as and<Field>EqualTo(v) or and<Field>Like("%v%") on the criteria from createCriteria.
 * toEqualsExample defaults to exact matches and fails when a method is missing. toLikeExample
 * defaults to like matches, falls back to EqualTo, then skips the field. Any failure other than
 * UnifyException is wrapped in one.
 */
package com.cytetor.common;

import com.cytetor.common.exception.UnifyException;
import com.cytetor.common.util.StringUtil;
import com.cytetor.common.util.reflect.ReflectUtil;
import com.cytetor.constraint.IHelpDomain;
import com.cytetor.constraint.IHelpExample;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Example条件转换工具类
 *
 */
public class ExampleConvert {
	private static Logger logger = LoggerFactory.getLogger(ExampleConvert.class);

	/**
	 * 将domain对象转换为精确匹配的Example
	 * @param domain 搜索数据对象
	 * @param classOfExample Example对象类型
	 * @param likeFields 需要like搜索的字段，默认为精确匹配
	 * @return Example对象
	 */
	public static <T extends IHelpDomain,TExample extends IHelpExample<T,?>> TExample toEqualsExample(T domain,
																									  Class<TExample> classOfExample,
																									  String... likeFields){
		try {
			// The Example class needs an accessible no-arg constructor; a failure here is wrapped
			// by the outer catch.
			TExample example = classOfExample.newInstance();
			Object criteria = example.createCriteria();
			logger.debug("调用"+example+".createCriteria()");
			Field[] fields = ReflectUtil.getAllFields(domain.getClass());
			List<Method> methods = ReflectUtil.getAllMethods(criteria.getClass());
			for (Field f : fields) {

				if (!f.isAccessible()) {
					f.setAccessible(true);
				}
				Object v = f.get(domain);
				// Fields that StringUtil.isEmpty treats as empty add no condition, so they do not
				// narrow the query.
				if (!StringUtil.isEmpty(v)) {
					// This is true only when the field name appears in likeFields with exactly the
					// same spelling and case.
					boolean like = likeFields!=null&&likeFields.length>0&&Arrays.stream(likeFields).filter(name->name.equals(f.getName())).count()>0;
					// For example, field userName gives andUserNameEqualTo, or andUserNameLike
					// when userName is listed in likeFields.
					String mName = new StringBuilder().append("and").append(f.getName().substring(0, 1).toUpperCase())
							.append(f.getName().substring(1)).append(like?"Like":"EqualTo")
							.toString();
					Method method = null;
					// A method is matched by name only, and the first one found is used.
					for(Method m : methods){
						if(m.getName().equals(mName)){
							method = m;
							break;
						}
					}
					if (method == null) {
						throw new UnifyException("未找到针对字段[" + f.getName() + "]的方法[" + mName + "],自动创建Example条件失败");
					}
					if (like) {
						// For example, "ab" becomes "%ab%"; a non-String value is concatenated as
						// its string form.
						v = "%" + v + "%";
					}
					// criteria is replaced by whatever ReflectUtil.invoke returns, and later calls
					// go to that object.
					criteria = ReflectUtil.invoke(criteria, method, new Object[]{v});
					logger.debug("调用"+method+"("+v+")");
				}
			}
			return example;
		}catch (UnifyException e){
			// The missing-method UnifyException is rethrown unchanged so the generic catch below
			// doesn't wrap it.
			throw e;
		}catch (Exception e){
			throw new UnifyException("创建Example条件失败",e);
		}
	}

	/**
	 * 将domain对象转换为like模糊匹配的Example
	 * @param domain 搜索数据对象
	 * @param classOfExample Example对象类型
	 * @param equalsFields 需要精确匹配的字段，默认为like搜索
	 * @return Example对象
	 */
	public static <T extends IHelpDomain,TExample extends IHelpExample<T,?>> TExample toLikeExample(T domain,
																									  Class<TExample> classOfExample,
																									  String... equalsFields){
		try {
			TExample example = classOfExample.newInstance();
			Object criteria = example.createCriteria();
			logger.debug("调用"+example+".createCriteria()");
			Field[] fields = ReflectUtil.getAllFields(domain.getClass());
			List<Method> methods = ReflectUtil.getAllMethods(criteria.getClass());
			for (Field f : fields) {

				if (!f.isAccessible()) {
					f.setAccessible(true);
				}
				Object v = f.get(domain);
				if (!StringUtil.isEmpty(v)) {
					// Here the list names the exceptions: only fields listed in equalsFields get
					// EqualTo.
					boolean equals = equalsFields!=null&&equalsFields.length>0&&Arrays.stream(equalsFields).filter(name->name.equals(f.getName())).count()>0;
					String mName = new StringBuilder().append("and").append(f.getName().substring(0, 1).toUpperCase())
							.append(f.getName().substring(1)).append(equals?"EqualTo":"Like")
							.toString();
					Method method = null;
					for(Method m : methods){
						if(m.getName().equals(mName)){
							method = m;
							break;
						}
					}
					if(method!=null) {
						if (!equals) {
							// Only Like calls get the % wrapping; exact fields keep the raw value.
							v = "%" + v + "%";
						}
						criteria = ReflectUtil.invoke(criteria, method, new Object[]{v});
						logger.debug("调用" + method + "(" + v + ")");
					}else{
						if(equals) {
							throw new UnifyException("未找到针对字段[" + f.getName() + "]的方法[" + mName + "],自动创建Example条件失败");
						}else{
							// A field with no Like method is retried with EqualTo using the
							// unwrapped value, since the wrapping happens only in the found
							// branch.
							logger.warn("未找到针对字段["+f.getName()+"]方法["+mName+"],使用Equals代替");
							mName = new StringBuilder().append("and").append(f.getName().substring(0, 1).toUpperCase())
									.append(f.getName().substring(1)).append("EqualTo").toString();
							for(Method m : methods){
								if(m.getName().equals(mName)){
									method = m;
									break;
								}
							}
							if(method != null){
								criteria = ReflectUtil.invoke(criteria, method, new Object[]{v});
								logger.debug("调用" + method + "(" + v + ")");
							}else{
								// With neither method present the field adds no condition and the
								// build still succeeds.
								logger.warn("未找到针对字段["+f.getName()+"]方法["+mName+"]跳过该字段");
							}
						}
					}
				}
			}
			return example;
		}catch (UnifyException e){
			throw e;
		}catch (Exception e){
			throw new UnifyException("创建Example条件失败",e);
		}
	}
}
