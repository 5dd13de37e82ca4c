/*
 * Fills fields of a MyBatis parameter object just before an insert or update runs, by wrapping the
 * Executor's update call. For updates it stamps Date fields marked AutoFill UPDATE_TIME with the
 * current time. For inserts it stamps creation and update times, and fills still-empty fields
 * marked SequenceGenerator or SNGenerator from the injected ISerNoGenerator. Fields are found by
 * reflection over the class hierarchy through ReflectUtil and written in place. Only then does
 * invocation.proceed run the statement, so the SQL sees the filled values.
 */
package com.cytetor.dao.plugin;

import com.cytetor.annotation.AutoFill;
import com.cytetor.annotation.SNGenerator;
import com.cytetor.annotation.SequenceGenerator;
import com.cytetor.common.util.StringUtil;
import com.cytetor.common.util.reflect.ReflectUtil;
import com.cytetor.constant.FieldType;
import com.cytetor.constraint.ISerNoGenerator;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 主键生成拦截器
 */
@Intercepts({ @Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class}) })  
public class PkGeneratorInterceptor implements Interceptor {
	private static Logger logger = LoggerFactory.getLogger(PkGeneratorInterceptor.class);
	private String defaultSeq;//默认序列
	private String defaultAutocodeName;//默认编码名称
	private ISerNoGenerator iSerNoGenerator;

	// The generator is the only source of sequence numbers and codes; the two default names set
	// here are used whenever an annotation's value is empty, and setProperties never changes them.
	public PkGeneratorInterceptor(ISerNoGenerator iSerNoGenerator) {
		this.iSerNoGenerator = iSerNoGenerator;
		this.defaultSeq = "SEQ_DEFAULT";
		this.defaultAutocodeName = "DEFAULT";
	}

	@Override
    public Object intercept(Invocation invocation) throws Throwable {  
        Object[] args = invocation.getArgs();  
        // MyBatis sends inserts, updates and deletes all through Executor.update, so the command
        // type decides which fields get filled; deletes and other types fall through untouched.
        if(args.length>=2){
        	MappedStatement st = (MappedStatement) args[0];
            if(st!=null&&st.getSqlCommandType()==SqlCommandType.UPDATE){
            	Object model = args[1];  
            	if(model == null) return invocation.proceed();
            	Field[] allFields = ReflectUtil.getAllFields(model.getClass());
            	AutoFill autoFill;
            	Class<?> fType;
            	for(Field f : allFields){
            		fType = f.getType();
            		// The type test is by equality, not assignability, so only plain
            		// java.util.Date fields qualify; a java.sql.Timestamp field with AutoFill is
            		// skipped.
            		if(fType.equals(Date.class) && (autoFill = f.getAnnotation(AutoFill.class)) != null 
            				&& autoFill.value() == FieldType.UPDATE_TIME){
            			if(!f.isAccessible())
            				f.setAccessible(true);
            			logger.debug("为字段["+f.getName()+"]设置更新时间");
            			// The timestamp overwrites whatever the field already holds, unlike the
            			// generator fields below, which keep existing values.
            			f.set(model, new Date(System.currentTimeMillis()));
        			}
            	}
            }else if(st!=null&&st.getSqlCommandType()==SqlCommandType.INSERT){
            	Object model = args[1];
            	if(model == null) return invocation.proceed();
            	// Batch parameters such as arrays, maps and collections are not unwrapped, so
            	// their elements get no fills at all.
            	if(model.getClass().isArray() || model instanceof Map || model instanceof Iterable)
            		return invocation.proceed();
            	Field[] allFields = ReflectUtil.getAllFields(model.getClass());
            	AutoFill autoFill;
            	SequenceGenerator sequenceGenerator;
            	SNGenerator snGenerator;
            	Class<?> fType;
            	String seqName,v;Integer iv;Long lv;int id;long lid;
            	for(Field f : allFields){
            		fType = f.getType();
            		// On insert both CREATE_TIME and UPDATE_TIME fields are set, each from its own
            		// read of the current time.
            		if(fType.equals(Date.class) && (autoFill = f.getAnnotation(AutoFill.class)) != null 
            				&& (autoFill.value() == FieldType.CREATE_TIME || autoFill.value() == FieldType.UPDATE_TIME)){
            			if(!f.isAccessible())
            				f.setAccessible(true);
            			logger.debug("为字段["+f.getName()+"]设置创建时间");
            			f.set(model, new Date(System.currentTimeMillis()));
            		}
            		// SequenceGenerator takes precedence: a field carrying both it and SNGenerator
            		// only gets a sequence value, because the SNGenerator branch is an else-if.
            		if((sequenceGenerator = f.getAnnotation(SequenceGenerator.class)) != null){
            			seqName = sequenceGenerator.value();
            			if(StringUtil.isEmpty(seqName))
            				seqName = this.defaultSeq;
            			if(fType.equals(long.class) || fType.equals(Long.class)){
            				if(!f.isAccessible())
                				f.setAccessible(true);
            				lv = (Long) f.get(model);
                			// A null wrapper or a primitive left at its default 0 counts as unset
                			// and is filled; any non-zero value, including a negative one, is
                			// kept.
                			if(lv==null || lv==0){
	                			lid = getSequence(seqName);
	                			f.set(model,lid);
	                			logger.debug("为字段["+f.getName()+"]设置序号:"+lid);
                			}else
                				logger.debug("为字段["+f.getName()+"]设置序号: 跳过该操作 字段已有值:"+lv);
            			}else if(fType.equals(int.class) || fType.equals(Integer.class)){
                			if(!f.isAccessible())
                				f.setAccessible(true);
                			iv = (Integer) f.get(model);
                			if(iv==null || iv==0){
                				// The long sequence is narrowed to int, keeping only its low 32
                				// bits, so 2147483648 would become -2147483648.
                				id = (int) getSequence(seqName);
    							f.set(model,id);
    							logger.debug("为字段["+f.getName()+"]设置序号:"+id);
                			}else
                				logger.debug("为字段["+f.getName()+"]设置序号: 跳过该操作 字段已有值:"+iv);
            			}else if(fType.equals(String.class)){
            				if(!f.isAccessible())
                				f.setAccessible(true);
                			v = (String) f.get(model);
                			if(StringUtil.isEmpty(v)){
                				// String fields receive the decimal text of the sequence, so 42
                				// becomes "42".
                				v = String.valueOf(getSequence(seqName));
                				f.set(model,v);
                				logger.debug("为字段["+f.getName()+"]设置序号:"+v);
                			}else
                				logger.debug("为字段["+f.getName()+"]设置序号: 跳过该操作 字段已有值:"+v);
            			}else
            				logger.warn("为字段["+f.getName()+"]设置序号失败,SequenceGenerator不可应用于"+fType.getName()+"类型的字段");
            		}else if((snGenerator = f.getAnnotation(SNGenerator.class)) != null){
            			String name = snGenerator.value();
            			if(StringUtil.isEmpty(name))
            				name = this.defaultAutocodeName;
            			if(fType.equals(String.class)){
            				if(!f.isAccessible())
                				f.setAccessible(true);
                			v = (String) f.get(model);
                			if(StringUtil.isEmpty(v)){
                				// The code text comes entirely from ISerNoGenerator.getSerno for
                				// the annotation's name, or for DEFAULT when that name is empty.
                				v = getAutoCode(name);
                				f.set(model,v);
                				logger.debug("为字段["+f.getName()+"]设置序列号:"+v);
                			}else
                				logger.debug("为字段["+f.getName()+"]设置序列号: 跳过该操作 字段已有值:"+v);
            			}else
            				logger.warn("为字段["+f.getName()+"]设置序列号失败,SNGenerator不可应用于"+fType.getName()+"类型的字段");
            		}
            	}
            }
        }
        // Reached for every command type after any fills, so the statement runs with the mutated
        // parameter object.
        return invocation.proceed();  
    }  
  
    @Override
    public Object plugin(Object target) {  
        // Only Executor instances are proxied, matching the single Signature; every other target
        // is returned as is.
        if (target instanceof Executor) {  
            return Plugin.wrap(target, this);  
        } else {  
            return target;  
        }  
    }  
    
    // No configuration properties are read; the generator and the default names come from the
    // constructor.
    @Override
	public void setProperties(Properties p) {}

    /**
     * 获取指定序列的下一个值
     * @param seqName
     * @return 序号
     */
    private long getSequence(String seqName){
    	return iSerNoGenerator.getSequence(seqName);
    }
    
    /**
     * 获取编码
     * @param name
     * @return 编码
     */
    private String getAutoCode(String name){
    	return iSerNoGenerator.getSerno(name);
    }
}
