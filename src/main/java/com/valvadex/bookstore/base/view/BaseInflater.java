/*
 * Base for loaders that fetch data of type T by URL and request type, then refresh views from it.
 */
package com.valvadex.bookstore.base.view;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * 视图装载和刷新器定义类
 */
public abstract class BaseInflater<T> {
	
	//上下文
	protected Context context;
	//视图加载器
	protected LayoutInflater inflater;
	//要求进行加载的数据对象
	protected T data;
	
	public BaseInflater(Context context){
		this.context = context;
		// The inflater is looked up from the context passed in, so that context must be non-null.
		inflater = (LayoutInflater) this.context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * 加载
	 */
	public abstract void load(String url,int requestType,String type);
	
	/**
	 * 刷新数据
	 */
	public abstract void refresh();

	public abstract T getData();
}
