package com.valvadex.bookstore.net;

import java.util.HashMap;

/**
 * 请求：地址与附加的请求头。本类的请求以 GET 取得地址。
 */
public class RequestParcelable {
	private String url;
	private HashMap<String, String> headers;

	public RequestParcelable(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public HashMap<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(HashMap<String, String> headers) {
		this.headers = headers;
	}

	/**
	 * POST 的内容；null 表示没有内容。
	 */
	byte[] getContent() {
		return null;
	}
}
