package com.valvadex.bookstore.base.epub.model;

import java.util.List;

/**
 * 目录：按阅读顺序排列的全部章节，包括没有标题的
 */
public class CatalogItems {
	private final List<CatalogItem> items;

	public CatalogItems(List<CatalogItem> items) {
		this.items = items;
	}

	public List<CatalogItem> getItems() {
		return items;
	}
}
