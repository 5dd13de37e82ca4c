/*
 * Unchecked exception with an optional error code; only the code-taking constructor sets it, so
 * the other two leave getErrorCode returning null.
 */
package com.cytetor.common.exception;

/**
 * 统一异常
 */
public class UnifyException extends RuntimeException {

	private UnifyErrorCode errorCode;

	public UnifyException(String message) {
		super(message);
	}

	public UnifyException(String message, Throwable cause) {
		super(message, cause);
	}

	public UnifyException(UnifyErrorCode errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public UnifyErrorCode getErrorCode() {
		return errorCode;
	}
}
