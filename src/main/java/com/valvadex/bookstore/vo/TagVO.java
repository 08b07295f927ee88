/*
 * A hot search tag with an id and a title, read-only here.
 */
package com.valvadex.bookstore.vo;

/**
 * 热门标签
 */
public class TagVO {
	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
