/*
 * Fetches one book's details by id and deserializes the response body into a BookInfoVO with Gson.
 * The request is built once and sent through up to three HttpRequestTask attempts, and an empty
 * body returns null straight away.
 */
package com.valvadex.bookstore.base.api;

import com.google.gson.Gson;
import com.valvadex.bookstore.net.HttpRequestTask;
import com.valvadex.bookstore.net.UnEncryptionRequestParcelable;
import com.valvadex.bookstore.vo.BookInfoVO;
import com.valvadex.bookstore.vo.ParcelMap;

import java.util.HashMap;

public final class BookDetailApi  {
	
	public static BookInfoVO fetchBookDetail(String bookId) {
		UnEncryptionRequestParcelable request = new UnEncryptionRequestParcelable("http://pp.bookstore.example/xiaoshuo/shucheng/xiangqing2/");
		HashMap<String, String> params = new HashMap<String, String>(); 
		params.put("id", bookId);
		request.setParams(params);
		
		BookInfoVO vo = null;
		for(int i=0;i<3;i++) {
			HttpRequestTask task = new HttpRequestTask(request);
			try {
				task.execute();
				String resultStr = task.getBody();
				ParcelMap resultMap = task.getResultMap();
				if (resultMap == null) {
					continue;
				} else if ("error".equals(resultMap.get("result"))) {
					// Unlike AdApi, a 404 does not stop early: every error response falls through
					// to the next attempt.
					if ("404".equals(resultMap.get("error-code"))) {
					
					}
				} else if(resultStr != null) {
					if(resultStr != null && !"".equals(resultStr)) {
						vo = new Gson().fromJson(resultStr, new BookInfoTypeToken().getType());
					}
					return vo;
				}
			} catch (Exception e) {
				// Exceptions are logged and the loop retries; null is returned after three failed
				// attempts.
				e.printStackTrace();
			}
		}
		return null;
	}

}
