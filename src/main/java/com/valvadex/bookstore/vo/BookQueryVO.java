/*
 * Holds no state; its only constructor just calls Object's.
 */
package com.valvadex.bookstore.vo;

/**
 * 书籍查询VO对象
 */
public class BookQueryVO {
	public BookQueryVO() {
		super();
	}
}
