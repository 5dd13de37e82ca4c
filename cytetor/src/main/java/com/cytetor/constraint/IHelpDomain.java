package com.cytetor.constraint;

import java.io.Serializable;

/**
 * 作为所有domain对象必须继承该接口
 *
 */
public interface IHelpDomain extends Serializable {

}
