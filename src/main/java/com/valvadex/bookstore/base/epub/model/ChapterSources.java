package com.valvadex.bookstore.base.epub.model;

import java.util.Map;

/**
 * 全书章节，以 CatalogItem.getId() 为键
 */
public class ChapterSources {
	private final Map<String, ChapterSource> chapterMap;

	public ChapterSources(Map<String, ChapterSource> chapterMap) {
		this.chapterMap = chapterMap;
	}

	public Map<String, ChapterSource> getChapterMap() {
		return chapterMap;
	}
}
