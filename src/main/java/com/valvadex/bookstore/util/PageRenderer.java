/*
 * Splits the current chapter's text into pages of line ranges, tracking the reading position as a
 * character offset so the same text stays in view after a re-layout. It draws the current page,
 * moves page by page across chapter boundaries, and blocks chapters beyond the free range until
 * the book is bought. A null pages list marks the layout as stale; the methods that read pages
 * first call ensurePages, which rebuilds it only when it is null. The public methods other than
 * isAnimating are synchronized on the instance, so a worker thread and the UI thread never see a
 * half-built layout.
 */
package com.valvadex.bookstore.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;

import com.valvadex.bookstore.activity.EpubActivity;
import com.valvadex.bookstore.base.epub.model.CatalogItem;
import com.valvadex.bookstore.base.epub.model.ChapterSource;
import com.valvadex.bookstore.base.view.PageWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * EPUB 分页：把当前章节的文字按屏幕大小和字号排成页，记下所在章节和字符位置，并把当前页画到
 * 画布上。未购买时，翻到免费章节（zhang）之后的章节会弹出购买框，而不是显示该页。
 * 可在工作线程中调用；对 handler 只 post Runnable（EpubBoughtHandler 把每条消息都当作购买成功）。
 */
public final class PageRenderer {

	/**
	 * Pixel insets: MARGIN_WIDTH is the left x of every line and is taken off both sides of the
	 * line width; MARGIN_HEIGHT is taken off both top and bottom when counting lines per page.
	 */
	private static final int MARGIN_WIDTH = 15;
	private static final int MARGIN_HEIGHT = 20;

	private final List<CatalogItem> items;
	private final Map<String, ChapterSource> chapters;
	private final int width;
	private final int height;
	private int textSize;
	private final EpubActivity activity;
	private final PageWidget pageWidget;
	private final Handler handler;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap background;

	/* 免费章节数：序号大于它的章节需要购买 */
	private int buyChapter = Integer.MAX_VALUE;
	/**
	 * When true, isLocked reports no chapter as locked, whatever buyChapter holds.
	 */
	private boolean bought;

	private int chapterIndex = 0;
	/* 当前页在章节文字中的起始位置 */
	private int charOffset = 0;
	private String text = "";
	/* 每页各行在 text 中的起止位置：start0, end0, start1, end1, ...；null 表示需要重新排版 */
	private List<int[]> pages;
	private int pageIndex = 0;
	/**
	 * Volatile because isAnimating reads it without taking the lock that ensurePages runs under.
	 */
	private volatile boolean layingOut;

	public PageRenderer(List<CatalogItem> items, Map<String, ChapterSource> chapters, int width,
			int height, int textSize, EpubActivity activity, PageWidget pageWidget, Handler handler) {
		this.items = items;
		this.chapters = chapters;
		this.width = width;
		this.height = height;
		this.textSize = textSize;
		this.activity = activity;
		this.pageWidget = pageWidget;
		this.handler = handler;
		paint.setColor(Color.BLACK);
	}

	/**
	 * 载入第 index 章并排版；已是当前章节时保留阅读位置。
	 */
	public synchronized void loadChapter(int index) {
		// Clamps into range; when items is empty, min gives -1 and max lifts it to 0.
		index = Math.max(0, Math.min(index, items.size() - 1));
		// Reloading the chapter already shown keeps charOffset, so the re-layout lands on the page
		// that contains it.
		if (index != chapterIndex) {
			chapterIndex = index;
			charOffset = 0;
		}
		relayout();
	}

	public synchronized void setBuyChapter(int zhang) {
		buyChapter = zhang;
	}

	public synchronized void setBought(boolean bought) {
		this.bought = bought;
	}

	/**
	 * 按当前屏幕和字号重新排版当前章节，仍停在含 charOffset 的那一页。
	 */
	public synchronized void relayout() {
		// Discarding the pages forces ensurePages to measure again with the current textSize and
		// chapter.
		pages = null;
		ensurePages();
	}

	public synchronized void seekToChar(int offset) {
		charOffset = Math.max(0, offset);
		ensurePages();
		// Needed in addition to ensurePages, which leaves pageIndex alone when the layout already
		// exists.
		pageIndex = pageOf(charOffset);
	}

	public synchronized void setBackground(Bitmap background, int textColor) {
		this.background = background;
		paint.setColor(textColor);
	}

	public synchronized int getChapterIndex() {
		return chapterIndex;
	}

	public synchronized int getCharOffset() {
		return charOffset;
	}

	/**
	 * 把当前页（背景和文字）画到画布上。
	 */
	public synchronized void updateBounds(Canvas canvas) {
		ensurePages();
		if (background != null && !background.isRecycled()) {
			// A bitmap that is null or recycled is not drawn; plain white is used instead.
			canvas.drawBitmap(background, null, new Rect(0, 0, width, height), null);
		} else {
			canvas.drawColor(Color.WHITE);
		}
		int[] lines = pages.get(pageIndex);
		// First baseline sits one text size below the top margin: with textSize 30 it is at y 50,
		// and each following line is 45 lower.
		int y = MARGIN_HEIGHT + textSize;
		for (int i = 0; i < lines.length; i += 2) {
			canvas.drawText(text, lines[i], lines[i + 1], MARGIN_WIDTH, y, paint);
			y += lineHeight();
		}
	}

	public synchronized boolean isFirstPage() {
		ensurePages();
		return chapterIndex == 0 && pageIndex == 0;
	}

	/**
	 * 退后一页；在章首时退到上一章的最后一页。
	 */
	public synchronized void flipBack() {
		ensurePages();
		if (pageIndex > 0) {
			pageIndex--;
		} else if (chapterIndex > 0) {
			chapterIndex--;
			charOffset = 0;
			relayout();
			// relayout set pageIndex from charOffset 0, which is page 0, so it is moved to the
			// last page of the earlier chapter here.
			pageIndex = pages.size() - 1;
		}
		// Keeping charOffset at the new page's first character lets a later re-layout return to
		// this page.
		charOffset = pageStart(pageIndex);
	}

	/**
	 * 前进一页；在章末时进入下一章，下一章需购买而未购买时弹出购买框并停在本页。
	 */
	public synchronized void flipForward() {
		ensurePages();
		if (pageIndex < pages.size() - 1) {
			pageIndex++;
			charOffset = pageStart(pageIndex);
		} else if (chapterIndex < items.size() - 1) {
			// A locked next chapter leaves chapter, page and offset unchanged; only the purchase
			// prompt is posted.
			if (isLocked(chapterIndex + 1)) {
				showBuy();
				return;
			}
			chapterIndex++;
			charOffset = 0;
			relayout();
		}
	}

	public synchronized boolean isLastPage() {
		ensurePages();
		return chapterIndex == items.size() - 1 && pageIndex == pages.size() - 1;
	}

	/**
	 * 正在重新排版（reloadPages 在工作线程中运行）时为 true，这时屏幕上仍是旧的版面。
	 */
	public boolean isAnimating() {
		// Not synchronized, so callers can poll it without waiting for a layout in progress on
		// another thread.
		return layingOut;
	}

	/**
	 * 当前章节的页数。
	 */
	public synchronized int pageCount() {
		ensurePages();
		return pages.size();
	}

	/**
	 * 按新字号重新排版，在工作线程中调用。
	 */
	public synchronized void reloadPages(int textSize) {
		this.textSize = textSize;
		relayout();
	}

	/**
	 * 跳到第 index 个目录项（章节）的开头；该章需购买而未购买时弹出购买框，不跳转。
	 */
	public synchronized void setCurrentPage(int index) {
		// The lock check uses the index as passed in, before it is clamped below.
		if (isLocked(index)) {
			showBuy();
			return;
		}
		chapterIndex = Math.max(0, Math.min(index, items.size() - 1));
		charOffset = 0;
		// The layout is only marked stale; the next draw, flip or refresh lays out the new chapter
		// from its start.
		pages = null;
	}

	/**
	 * 排好当前章节（如有需要），并请页面控件重画。
	 */
	public synchronized void refresh() {
		ensurePages();
		pageWidget.postInvalidate();
	}

	private boolean isLocked(int index) {
		// With buyChapter 3, chapters 0 to 3 are open and 4 onward are locked until bought; the
		// default Integer.MAX_VALUE locks none.
		return !bought && index > buyChapter;
	}

	private void showBuy() {
		// Posting makes showPromo run on the handler's thread rather than the caller's, which may
		// be a worker thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				activity.showPromo("buy");
			}
		});
	}

	private int lineHeight() {
		// One and a half times the text size, rounded down by integer division: 30 gives 45, 25
		// gives 37.
		return textSize + textSize / 2;
	}

	private int pageStart(int page) {
		int[] lines = pages.get(page);
		// A page with no lines exists only when the chapter text is empty, and it starts at offset
		// 0.
		return lines.length > 0 ? lines[0] : 0;
	}

	private int pageOf(int offset) {
		int page = 0;
		// Finds the last page whose start is at or before offset: with page starts 0, 120 and 250,
		// offset 130 gives page 1, and any offset below 120 gives page 0.
		while (page < pages.size() - 1 && pageStart(page + 1) <= offset) {
			page++;
		}
		return page;
	}

	/**
	 * 排版当前章节：每段按行宽断行，行满一页即成一页；页码由 charOffset 定。
	 */
	private void ensurePages() {
		if (pages != null) {
			return;
		}
		layingOut = true;
		// With no catalog items, or no source for the item's id, the chapter text is empty and
		// lays out as one blank page.
		ChapterSource source = items.isEmpty() ? null
				: chapters.get(items.get(chapterIndex).getId());
		text = (source == null || source.getChapters() == null) ? "" : source.getChapters();
		// Text size is set before breakText so measuring uses the same size as drawing.
		paint.setTextSize(textSize);
		float lineWidth = width - 2 * MARGIN_WIDTH;
		// Lines that fit between the top and bottom margins, at least 1: height 800 with textSize
		// 30 gives 760 / 45 = 16.
		int linesPerPage = Math.max(1, (height - 2 * MARGIN_HEIGHT) / lineHeight());
		List<int[]> laid = new ArrayList<int[]>();
		List<Integer> lines = new ArrayList<Integer>();
		int pos = 0;
		while (pos < text.length()) {
			// Each newline ends a paragraph; the newline character itself belongs to no line.
			int end = text.indexOf('\n', pos);
			if (end < 0) {
				end = text.length();
			}
			int start = pos;
			do {
				// breakText counts how many characters from start fit in lineWidth; the minimum of
				// 1 keeps the loop moving even if one character is wider than the line, and an
				// empty paragraph records a single empty line (count 0) so a blank line still
				// takes vertical space.
				int count = end > start
						? Math.max(1, paint.breakText(text, start, end, true, lineWidth, null)) : 0;
				lines.add(start);
				lines.add(start + count);
				start += count;
				// A page is closed once it holds linesPerPage start/end pairs.
				if (lines.size() / 2 == linesPerPage) {
					laid.add(toArray(lines));
					lines.clear();
				}
			} while (start < end);
			// Skips the newline; for text "ab\n\ncd" the lines become 0-2, 3-3 and 4-6.
			pos = end + 1;
		}
		// The leftover lines form the final page, and empty text still yields one page, so pages
		// always has at least one entry for pages.get(pageIndex).
		if (!lines.isEmpty() || laid.isEmpty()) {
			laid.add(toArray(lines));
		}
		pages = laid;
		// The page holding charOffset becomes current, which keeps the reading position across
		// font or screen changes.
		pageIndex = pageOf(charOffset);
		layingOut = false;
	}

	private static int[] toArray(List<Integer> list) {
		int[] array = new int[list.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = list.get(i);
		}
		return array;
	}
}
