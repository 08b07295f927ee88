/*
 * Fetches the book feed list with an empty parameter map and hands the response body to
 * BookListParser for Gson deserialization. Up to three attempts are made. A null result map, any
 * error response, a null body or an exception moves on to the next attempt, and null comes back
 * when all of them fail.
 */
package com.valvadex.bookstore.base.api;

import com.valvadex.bookstore.net.HttpRequestTask;
import com.valvadex.bookstore.net.UnEncryptionRequestParcelable;
import com.valvadex.bookstore.vo.BookInfoVO;
import com.valvadex.bookstore.vo.ParcelMap;

import java.util.ArrayList;
import java.util.HashMap;

public final class BookFeedApi {
	
	public static ArrayList<BookInfoVO> fetchBookFeed() {
		UnEncryptionRequestParcelable request = new UnEncryptionRequestParcelable("http://pp.bookstore.example/xiaoshuo/shucheng/cai");
		HashMap<String, String> params = new HashMap<String, String>(); 
		request.setParams(params);	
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
							
					}
				} else if(resultStr != null) {
					return BookListParser.parseBookList(resultStr);
				}
			} catch (Exception e) {
			}
		}
		return null;
	}
}
