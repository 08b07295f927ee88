/*
 * Unchecked exception whose only state is the error code, passed on as its message.
 */
package com.valvadex.bookstore.base.error;

/**
 * 服务器返回 result=error 时抛出，携带 error-code
 */
public class ApiException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ApiException(String errorCode) {
		super(errorCode);
	}
}
