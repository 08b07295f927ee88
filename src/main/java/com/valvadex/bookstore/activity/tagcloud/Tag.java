package com.valvadex.bookstore.activity.tagcloud;

/**
 * 标签云中的一个标签
 */
public class Tag {
	private String text;
	private String id;

	public Tag(String text, String id) {
		this.text = text;
		this.id = id;
	}

	public String getText() {
		return text;
	}
}
