/*
 * Fetches advertising data from the bookstore service: fetchAd returns one AdVO for an id, and
 * fetchAdList returns a list of BookInfoVO. Each method builds a single unencrypted request and
 * makes up to three attempts, each with a fresh HttpRequestTask over that same request. Each
 * attempt reads both the raw body and the parsed result map. Gson turns the body into objects,
 * using the package's type-token classes for the generic types.
 */
package com.valvadex.bookstore.base.api;

import com.google.gson.Gson;
import com.valvadex.bookstore.net.HttpRequestTask;
import com.valvadex.bookstore.net.UnEncryptionRequestParcelable;
import com.valvadex.bookstore.vo.AdVO;
import com.valvadex.bookstore.vo.BookInfoVO;
import com.valvadex.bookstore.vo.ParcelMap;

import java.util.ArrayList;
import java.util.HashMap;

public final class AdApi {
	
	public static AdVO fetchAd(String id) {
		UnEncryptionRequestParcelable request = new UnEncryptionRequestParcelable("http://pp.bookstore.example/xiaoshuo/shucheng/bookfmad/");
		HashMap<String, String> params = new HashMap<String, String>(); 
		params.put("id", id);
		request.setParams(params);
		AdVO vo = null;
		// A null result map, a non-404 error, a null body or any exception (swallowed here) moves
		// on to the next attempt, and null comes back once all three attempts are used.
		for(int i=0;i<3;i++) {
			HttpRequestTask task = new HttpRequestTask(request);
			try {
				task.execute();
				String resultStr = task.getBody();
				ParcelMap resultMap = task.getResultMap();
				if (resultMap == null) {
					continue;
				} else if ("error".equals(resultMap.get("result"))) {
					// A 404 error code stops retrying at once and returns null.
					if ("404".equals(resultMap.get("error-code"))) {
						return null;
					}
				} else if(resultStr != null) {
					if(resultStr != null && ! "".equals(resultStr)) {
						vo = new Gson().fromJson(resultStr, new AdVOTypeToken().getType());
					}
					// An empty body still counts as an answer, so null is returned without
					// retrying.
					return vo;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static ArrayList<BookInfoVO> fetchAdList() {
		UnEncryptionRequestParcelable request = new UnEncryptionRequestParcelable("http://pp.bookstore.example/xiaoshuo/shucheng/bookfdad/");
		for(int i=0;i<3;i++) {
			HttpRequestTask task = new HttpRequestTask(request);
			try {
				task.execute();
				String resultStr = task.getBody();
				ParcelMap resultMap = task.getResultMap();
				if (resultMap == null) {
					continue;
				} else if ("error".equals(resultMap.get("result"))) {
					if ("404".equals(resultMap.get("error-code"))) {
						return null;
					}
				} else if(resultStr != null) {
					if(resultStr != null && ! "".equals(resultStr)) {
						return new Gson().fromJson(resultStr, new AdBookListTypeToken().getType());
					}
					return null;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}
}
