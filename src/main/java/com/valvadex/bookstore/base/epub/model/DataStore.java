package com.valvadex.bookstore.base.epub.model;

/**
 * 解析后的 epub 书籍
 */
public class DataStore {
	private final String title;
	private final ChapterSources model;
	private final CatalogItems catalog;

	public DataStore(String title, ChapterSources model, CatalogItems catalog) {
		this.title = title;
		this.model = model;
		this.catalog = catalog;
	}

	public String getTitle() {
		return title;
	}

	public ChapterSources getModel() {
		return model;
	}

	public CatalogItems getCatalog() {
		return catalog;
	}
}
