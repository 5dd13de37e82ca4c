/*
 * Error codes carried by UnifyException; UNKNOW_FAIL is the only one.
 */
package com.cytetor.common.exception;

/**
 * 统一错误码
 */
public enum UnifyErrorCode {

	UNKNOW_FAIL,

}
