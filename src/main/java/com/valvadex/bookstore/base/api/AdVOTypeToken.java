/*
 * Gives Gson the full AdVO type for deserializing single ad responses.
 */
package com.valvadex.bookstore.base.api;

import com.google.gson.reflect.TypeToken;
import com.valvadex.bookstore.vo.AdVO;

final class AdVOTypeToken extends TypeToken<AdVO>{
}
