/*
 * Supplies the BookInfoVO type that BookDetailApi passes to Gson.
 */
package com.valvadex.bookstore.base.api;

import com.google.gson.reflect.TypeToken;
import com.valvadex.bookstore.vo.BookInfoVO;

final class BookInfoTypeToken extends TypeToken<BookInfoVO>{
}
