/*
 * Holds one page of results of type T, with its page number and the total count across all pages.
 * The page number can be set but not read back here.
 */
package com.valvadex.bookstore.vo;

import java.util.ArrayList;

/**
 * 分页结果
 */
public class PageInfo<T> {
	private int pageNo;
	private int totalCount;
	private ArrayList<T> list;

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public ArrayList<T> getList() {
		return list;
	}

	public void setList(ArrayList<T> list) {
		this.list = list;
	}
}
