/*
 * Supplies the ArrayList<TagVO> type that TagApi passes to Gson.
 */
package com.valvadex.bookstore.base.api;

import com.google.gson.reflect.TypeToken;
import com.valvadex.bookstore.vo.TagVO;

import java.util.ArrayList;

final class TagListTypeToken extends TypeToken<ArrayList<TagVO>>{
}
