package com.valvadex.bookstore.base.epub.model;

/**
 * 章节：书脊中的一个 XHTML 文件
 */
public class ChapterSource {
	/** Position in the spine, from 0. */
	private final int id;
	/** The table of contents' label; null when the contents have no entry for this file. */
	private final String title;
	/** Plain text, one paragraph a line. */
	private final String chapters;

	public ChapterSource(int id, String title, String chapters) {
		this.id = id;
		this.title = title;
		this.chapters = chapters;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getChapters() {
		return chapters;
	}
}
