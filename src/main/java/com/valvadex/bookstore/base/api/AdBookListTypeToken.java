/*
 * Carries the ArrayList<BookInfoVO> type so Gson can deserialize ad book lists.
 */
package com.valvadex.bookstore.base.api;

import com.google.gson.reflect.TypeToken;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.util.ArrayList;

final class AdBookListTypeToken extends TypeToken<ArrayList<BookInfoVO>>{
}
