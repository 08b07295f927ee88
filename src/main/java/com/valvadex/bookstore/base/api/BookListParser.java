/*
 * Turns a JSON body into a list of BookInfoVO with Gson, returning null for a null or empty body;
 * the feed, search and recommend calls all share it.
 */
package com.valvadex.bookstore.base.api;

import com.google.gson.Gson;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.util.ArrayList;

public final class BookListParser {
	
	public static ArrayList<BookInfoVO> parseBookList(String resultStr) {
		ArrayList<BookInfoVO> resultVO = null;
		if(resultStr != null && ! "".equals(resultStr)) {
			resultVO = new Gson().fromJson(resultStr, new BookInfoListTypeToken().getType());
		}
		return resultVO;
	}
	
}
