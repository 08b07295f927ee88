/*
 * Runs the app's HttpRequestTask and HttpStreamTask against BookServer and checks what the tasks
 * hand back. BookServer is reached as the JVM's HTTP proxy, so the app's own hostnames are used
 * unchanged. Form posts check the result and error-code headers in the result map, the total
 * header and the raw JSON body of a page, and that pre-encoded form values reach the server
 * decoded once. A byte body must be posted as given. A ranged GET must stream only the tail of a
 * book file, and an exception thrown in readStream must come out of execute unchanged.
 */
package com.valvadex.bookstore.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bookserver.BookServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.valvadex.bookstore.vo.ParcelMap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.junit.BeforeClass;
import org.junit.Test;

public class HttpRequestTaskTest {

	@BeforeClass
	public static void server() throws Exception {
		// Runs once for the class. start() builds the server only when none exists yet, so other
		// test classes in the same JVM reuse the same server and port.
		BookServer.startAsProxy();
	}

	/**
	 * kv alternates keys and values, so its length must be even, or kv[i + 1] throws. The callers
	 * read the task's results as soon as execute returns.
	 */
	private static HttpRequestTask post(String url, String... kv) throws Exception {
		UnEncryptionRequestParcelable request = new UnEncryptionRequestParcelable(url);
		HashMap<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1]);
		}
		request.setParams(params);
		HttpRequestTask task = new HttpRequestTask(request);
		task.execute();
		return task;
	}

	@Test
	public void listPageCarriesTotalHeader() throws Exception {
		// BookServer sets total to the size of the whole list (7) and starts the page at (2 - 1) *
		// 5 = 5. Page 2 therefore holds only the last 7 - 5 = 2 books, not page-size 5.
		HttpRequestTask task = post("http://pp.bookstore.example/xiaoshuo/shucheng/tuijian/", "page-no", "2", "page-size", "5", "id", "1");
		assertEquals("success", task.getResultMap().get("result"));
		assertEquals("7", task.getResultMap().get("total"));
		JsonArray page = JsonParser.parseString(task.getBody()).getAsJsonArray();
		assertEquals(2, page.size());
		assertEquals("106", page.get(0).getAsJsonObject().get("id").getAsString());
	}

	@Test
	public void unknownIdAnswersError() throws Exception {
		// Id 999 matches no book, so the details handler answers with no body and with the headers
		// result=error and error-code=404, which show up in the result map.
		ParcelMap result = post("http://pp.bookstore.example/xiaoshuo/shucheng/xiangqing2/", "id", "999").getResultMap();
		assertEquals("error", result.get("result"));
		assertEquals("404", result.get("error-code"));
	}

	@Test
	public void paramsAreSentAsGivenAndBodyRaw() throws Exception {
		// RecommendApi.postComment encodes its values itself: the server must see them decoded once.
		post("http://pp.bookstore.example/xiaoshuo/shucheng/comment/", "userid", "1", "bookid", "102",
				"username", URLEncoder.encode("读者", "utf-8"), "context", URLEncoder.encode("好书 & 好看", "utf-8"));
		// The comment handler inserts each new comment at index 0, so get(0) is the one just
		// posted.
		List<BookServer.Comment> comments = BookServer.book("102").comment;
		assertEquals("好书 & 好看", comments.get(0).context);

		// A request with headers and a byte body but no params. The crash-log handler stores the
		// body string as read, so the '=' and '&' in it only survive if the body went out raw and
		// not as form fields.
		UnEncryptionRequestParcelable request = new UnEncryptionRequestParcelable("http://crashlog.example/exception/once_record/reader");
		request.setHeaders(new HashMap<String, String>());
		request.setBody("java.lang.NullPointerException\n\tat a=b&c".getBytes("UTF-8"));
		HttpRequestTask task = new HttpRequestTask(request);
		task.execute();
		assertEquals("success", task.getResultMap().get("result"));
		assertTrue(BookServer.crashLogs.contains("java.lang.NullPointerException\n\tat a=b&c"));
	}

	/** As BookDownloadTask uses it: a GET from an offset, and readStream's exception let out as it is. */
	@Test
	public void rangedGetResumesFileAndLetsReadStreamFail() throws Exception {
		// bookFile caches its bytes per book id, so these are the very bytes the server streams
		// for 105.
		final byte[] file = BookServer.bookFile(BookServer.book("105"));
		final ByteArrayOutputStream got = new ByteArrayOutputStream();
		// A one-element array, so the anonymous subclass below can hand back the content length it
		// was given.
		final long[] length = new long[1];
		HttpStreamTask task = new HttpStreamTask(false) {
			@Override
			protected void onResponse(HttpResponse response) {
			}

			@Override
			protected void readStream(InputStream in, long contentLength) throws Exception {
				length[0] = contentLength;
				in.transferTo(got);
			}
		};
		HashMap<String, String> headers = new HashMap<String, String>();
		// Resume from byte 100: BookServer answers 206 with bytes 100 to the end. For example, a
		// 1000-byte file gives contentLength 900 and 900 streamed bytes.
		headers.put("RANGE", "bytes=100-");
		task.request = new RequestParcelable("http://files.bookstore.example/epub/105.epub");
		task.request.setHeaders(headers);
		task.execute();
		assertEquals(file.length - 100, length[0]);
		assertArrayEquals(Arrays.copyOfRange(file, 100, file.length), got.toByteArray());

		// Same request again, but readStream fails as a cancelled download does. execute must
		// rethrow that exception with its message intact.
		HttpStreamTask cancelled = new HttpStreamTask(false) {
			@Override
			protected void onResponse(HttpResponse response) {
			}

			@Override
			protected void readStream(InputStream in, long contentLength) throws Exception {
				throw new Exception("DOWNLOAD_STATE_IS_CANCLED");
			}
		};
		cancelled.request = task.request;
		try {
			cancelled.execute();
			// Reached only if execute swallowed the exception. AssertionError is an Error, so the
			// catch below does not take it and the test fails.
			throw new AssertionError("no exception");
		} catch (Exception e) {
			assertEquals("DOWNLOAD_STATE_IS_CANCLED", e.getMessage());
		}
	}
}
