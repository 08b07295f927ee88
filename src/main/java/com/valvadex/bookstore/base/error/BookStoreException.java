/*
 * Checked exception with no message or cause, so callers must declare or catch it.
 */
package com.valvadex.bookstore.base.error;

/**
 * 本地存储不可用时抛出
 */
public class BookStoreException extends Exception {
	private static final long serialVersionUID = 1L;

	public BookStoreException() {
		super();
	}
}
