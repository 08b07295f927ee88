package com.valvadex.bookstore.net;

import java.io.InputStream;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

/**
 * 同步执行一次 HTTP 请求：post 为 true 时 POST 请求的内容，否则 GET 请求的地址；都带上请求头。
 * 回应先交给 onResponse，再把内容串流交给 readStream；readStream 抛出的异常原样抛出。
 * 代理依 JVM 的 http.proxyHost / http.proxyPort 设置。
 */
public abstract class HttpStreamTask {
	protected RequestParcelable request;
	private final boolean post;

	public HttpStreamTask(boolean post) {
		this.post = post;
	}

	public void execute() throws Exception {
		HttpRequestBase method;
		if (post) {
			HttpPost httpPost = new HttpPost(request.getUrl());
			byte[] content = request.getContent();
			if (content != null) {
				httpPost.setEntity(new ByteArrayEntity(content));
			}
			method = httpPost;
		} else {
			method = new HttpGet(request.getUrl());
		}
		if (request.getHeaders() != null) {
			for (Map.Entry<String, String> e : request.getHeaders().entrySet()) {
				method.addHeader(e.getKey(), e.getValue());
			}
		}
		// Plain http only, as all the app's URLs are: the https socket factory would load
		// org.apache.http.conn.ssl classes that android-all's older copies hide under Robolectric.
		CloseableHttpClient client = HttpClientBuilder.create().useSystemProperties()
				.setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory> create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.build();
		try {
			CloseableHttpResponse response = client.execute(method);
			try {
				onResponse(response);
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					readStream(entity.getContent(), entity.getContentLength());
				}
			} finally {
				response.close();
			}
		} finally {
			client.close();
		}
	}

	protected abstract void onResponse(HttpResponse response);

	protected abstract void readStream(InputStream in, long contentLength) throws Exception;
}
