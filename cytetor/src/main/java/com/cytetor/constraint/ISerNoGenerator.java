package com.cytetor.constraint;

/**
 * 序号及编码生成器,由调用方实现并交给PkGeneratorInterceptor
 */
public interface ISerNoGenerator {

	/** 获取指定序列的下一个值 */
	long getSequence(String seqName);

	/** 获取指定编码规则的下一个编码 */
	String getSerno(String name);
}
