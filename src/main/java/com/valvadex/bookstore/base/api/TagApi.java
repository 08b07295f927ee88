/*
 * Fetches the tag list in one request with no parameters and returns it in a PageInfo whose only
 * filled field is the list.
 */
package com.valvadex.bookstore.base.api;

import com.google.gson.Gson;
import com.valvadex.bookstore.net.HttpRequestTask;
import com.valvadex.bookstore.net.UnEncryptionRequestParcelable;
import com.valvadex.bookstore.vo.PageInfo;
import com.valvadex.bookstore.vo.ParcelMap;
import com.valvadex.bookstore.vo.TagVO;

import java.util.ArrayList;

public final class TagApi {
	
	public static PageInfo<TagVO> fetchTagPage() {
		UnEncryptionRequestParcelable request = new UnEncryptionRequestParcelable("http://pp.bookstore.example/xiaoshuo/search/tag/");
		// A null result map, an error response, a null body or any exception (swallowed) moves on
		// to the next of the three attempts; null is returned when all of them fail.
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
					PageInfo<TagVO> page = new PageInfo<TagVO>();
					ArrayList<TagVO> resultVO = null;
					// An empty body yields a page whose list is null, rather than a null page.
					if(resultStr != null && ! "".equals(resultStr)) {
						resultVO = new Gson().fromJson(resultStr, new TagListTypeToken().getType());
					}
					page.setList(resultVO);
					return page;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}
}
