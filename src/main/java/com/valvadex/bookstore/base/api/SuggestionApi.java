/*
 * Sends a suggestion and a contact email, URL-encoded with the platform default charset, and
 * returns the server's result value, or null after three failed attempts.
 */
package com.valvadex.bookstore.base.api;

import com.valvadex.bookstore.base.error.ApiException;
import com.valvadex.bookstore.net.HttpRequestTask;
import com.valvadex.bookstore.net.UnEncryptionRequestParcelable;
import com.valvadex.bookstore.vo.ParcelMap;

import java.net.URLEncoder;
import java.util.HashMap;

public final class SuggestionApi {

	public static String sendSuggestion(String suggestion, String email) {
		UnEncryptionRequestParcelable request = new UnEncryptionRequestParcelable("http://pp.bookstore.example/suggestion/send/aimeiyue");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("suggestion", URLEncoder.encode(suggestion));
		params.put("sugemail", URLEncoder.encode(email));
		request.setParams(params);
		for(int i=0;i<3;i++) {
			HttpRequestTask task = new HttpRequestTask(request);
			try {
				task.execute();
				ParcelMap resultMap = task.getResultMap();
				if (resultMap == null) {
					continue;
				} else if ("error".equals(resultMap.get("result"))) {
					// An error result becomes an ApiException carrying the error code. The
					// ApiException clause below catches it before the generic one and rethrows it,
					// so errors are not retried.
					throw new ApiException(resultMap.get("error-code"));
				} else {
					return resultMap.get("result");
				}
			} catch (ApiException e) {
				throw sneakyThrow(e);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original throwable propagates; the
		// RuntimeException return type only lets callers write throw for flow analysis.
		throw (T) thrown;
	}
}
