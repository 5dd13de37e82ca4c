/*
 * Wraps each method carrying HelpDataSource, or declared in a class carrying it, in a data-source
 * switch. The annotation value goes to beginSwitch before the call proceeds, and endSwitch always
 * runs afterwards, even when the call throws.
 */
package com.cytetor.aop;

import com.cytetor.annotation.HelpDataSource;
import com.cytetor.datasource.HelpDynamicDataSource;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.core.Ordered;

/**
 * 配置自动切换数据源的切面
 *
 */
@Aspect
public class DynamicDataSourceSwitchAspect implements Ordered {
	private HelpDynamicDataSource helpDynamicDataSource;

	public DynamicDataSourceSwitchAspect(HelpDynamicDataSource helpDynamicDataSource){
		this.helpDynamicDataSource = helpDynamicDataSource;
	}

	@Pointcut(value = "@annotation(com.cytetor.annotation.HelpDataSource) || @within(com.cytetor.annotation.HelpDataSource)")
	public void pointCut() {
	}

	@Around("pointCut()")
	public Object execute(ProceedingJoinPoint pjp) throws Throwable {
		final Method method = ((MethodSignature) pjp.getSignature()).getMethod();
		HelpDataSource anno = method.getAnnotation(HelpDataSource.class);
		if(anno == null) {
			// When the method itself has no annotation, this falls back to the declaring type,
			// covering the @within half of the pointcut.
			anno = (HelpDataSource) pjp.getSignature().getDeclaringType().getAnnotation(HelpDataSource.class);
		}
		if(anno!= null) {
			try {
				helpDynamicDataSource.beginSwitch(anno.value());
				return pjp.proceed();
			}finally {
				// This runs in finally so a thrown exception cannot leave the switch open.
				helpDynamicDataSource.endSwitch();
			}
		}else {
			return pjp.proceed();
		}
	}

	@Override
	public int getOrder() {
		// Spring ordering value; an aspect with a smaller order runs outside this one.
		return 200;
	}
}
