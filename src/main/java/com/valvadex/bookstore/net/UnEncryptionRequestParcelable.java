package com.valvadex.bookstore.net;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 不加密的请求：以 POST 发出参数（k=v&...，值按调用者给出的原样，不再编码），或发出原始内容。
 */
public class UnEncryptionRequestParcelable extends RequestParcelable {
	private HashMap<String, String> params;
	private byte[] body;

	public UnEncryptionRequestParcelable(String url) {
		super(url);
	}

	public void setParams(HashMap<String, String> params) {
		this.params = params;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	/**
	 * 设了原始内容时发出它，否则发出参数；两者都没有时为空。
	 */
	@Override
	byte[] getContent() {
		if (body != null) {
			return body;
		}
		if (params == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		try {
			return sb.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
