package com.valvadex.bookstore.base.epub.model;

/**
 * 目录项：阅读顺序中的一章
 */
public class CatalogItem {
	private final ChapterSource source;

	public CatalogItem(ChapterSource source) {
		this.source = source;
	}

	public ChapterSource getSource() {
		return source;
	}

	/**
	 * The chapter's id as a string: its key in ChapterSources.getChapterMap(), and the aId that
	 * EpubLoader gives its CatalogVO.
	 */
	public String getId() {
		return String.valueOf(source.getId());
	}
}
