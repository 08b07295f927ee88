/*
 * Reads recommended book pages for a list id and posts user comments to the bookstore service.
 * fetchRecommendPage follows the same retry-and-parse path as BookSearchApi and fills a PageInfo
 * with the page number, the total count and a BookInfoVO list from BookListParser. postComment
 * URL-encodes its four values as UTF-8 and sends them, retrying up to three times, but it reports
 * nothing back to the caller.
 */
package com.valvadex.bookstore.base.api;

import com.valvadex.bookstore.net.HttpRequestTask;
import com.valvadex.bookstore.net.UnEncryptionRequestParcelable;
import com.valvadex.bookstore.vo.BookInfoVO;
import com.valvadex.bookstore.vo.PageInfo;
import com.valvadex.bookstore.vo.ParcelMap;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public final class RecommendApi {
	
	public static PageInfo<BookInfoVO> fetchRecommendPage(String pageNo, String pageSize,  
			String listId) {
		UnEncryptionRequestParcelable request = new UnEncryptionRequestParcelable(
				"http://pp.bookstore.example/xiaoshuo/shucheng/tuijian/");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page-no", pageNo);
		params.put("page-size", pageSize);
		params.put("id", listId);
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
					PageInfo<BookInfoVO> page = new PageInfo<BookInfoVO>();
					page.setPageNo(Integer.parseInt(pageNo));
					String total = resultMap.get("total");
					int itotal = 0;
					// A total of 0 returns an empty list without parsing; an unparsable total is
					// logged and the body is parsed anyway.
					try{
						itotal = Integer.parseInt(total);
						page.setTotalCount(itotal);
						if(itotal == 0) {
							page.setList(new ArrayList<BookInfoVO>());
							return page;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					page.setList(BookListParser.parseBookList(resultStr));
					return page;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static void postComment(
			String userId, String bookId, String userName, String content) {
		UnEncryptionRequestParcelable request = new UnEncryptionRequestParcelable("http://pp.bookstore.example/xiaoshuo/shucheng/comment/");
		HashMap<String, String> params = new HashMap<String, String>(); 
		// A failed encode, such as a null argument, stops filling at that key, so the later keys
		// stay absent while the request is still sent.
		try {
			params.put("userid", URLEncoder.encode(userId, "utf-8"));
			params.put("bookid", URLEncoder.encode(bookId, "utf-8"));
			params.put("username", URLEncoder.encode(userName, "utf-8"));
			params.put("context", URLEncoder.encode(content, "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setParams(params);
		// Any non-error result map ends the loop. Errors, null maps and exceptions lead to a
		// retry, and after three tries the method simply returns.
		for(int i=0;i<3;i++) {
			HttpRequestTask task = new HttpRequestTask(request);
			try {
				task.execute();
				ParcelMap resultMap = task.getResultMap();
				if (resultMap == null) {
					continue;
				} else if ("error".equals(resultMap.get("result"))) {
					if ("404".equals(resultMap.get("error-code"))) {
					}
				} else {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
