/*
 * Serializable holder for one book comment: its text, the commenting user and the time it was
 * added, all kept as strings. Only the text can be read back through a getter here.
 */
package com.valvadex.bookstore.vo;

import java.io.Serializable;

/**
 * 书评
 */
public class BookCommentVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String context;
	private String username;
	private String addtime;

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
