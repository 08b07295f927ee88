package com.valvadex.bookstore.activity;

import com.valvadex.bookstore.base.epub.model.ChapterSource;
import com.valvadex.bookstore.base.epub.parser.EpubParser;
import com.valvadex.bookstore.util.PageRenderer;
import com.valvadex.bookstore.util.XorFileReader;
import com.valvadex.bookstore.vo.CatalogVO;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.zip.ZipInputStream;

/**
 * 解析 epub 书籍
 */
final class EpubLoader extends Thread {
	final EpubActivity activity;
	
	EpubLoader(EpubActivity epubactivity)
    {
        super();                    
         activity = epubactivity;
    }

	/**
	 * Parses the book on this background thread, fills the catalog and builds the page renderer,
	 * refreshes book from the server when online (keeping it when the fetch returns null), then
	 * posts EpubLoadFinisher. Any exception is only logged, and then the finisher is never
	 * posted.
	 */
	public final void run() {
		// Reset before parsing, so a failed load leaves an empty catalog.
		activity.catalogs = new ArrayList<CatalogVO>();
		try {
			InputStream zipStream =
					XorFileReader.openDecrypted(activity.localEpubPath);
			EpubParser parser = new EpubParser();
			activity.dataStore = parser.parse(
					new ZipInputStream(zipStream), "UTF-8");
			EpubActivity.loadReaderSettings(activity);
			Map<String, ChapterSource> chapterMap =
					activity.dataStore.getModel().getChapterMap();
    		activity.dataList =
    				activity.dataStore.getCatalog().getItems();
    		for (int i = 0; i < activity.dataList.size(); i++) {
    			ChapterSource itemsrc =
    					activity.dataList.get(i).getSource();
    			String strTitle = itemsrc.getTitle();
    			// Entries without a title are left out of catalogs. catalogs can therefore be
    			// shorter than dataList, and their indices need not line up.
    			if (strTitle != null) {
    				CatalogVO catalogVO = new CatalogVO();
    				catalogVO.setaId(String.valueOf(itemsrc.getId()));
    				catalogVO.setTitle(strTitle);
    				catalogVO.setChapters(itemsrc.getChapters());
    				catalogVO.setMagName(activity.dataStore.getTitle());
    				activity.catalogs.add(catalogVO);
    			}
    		}
            // The renderer gets every catalog item and the chapter map. The setup calls below run
            // in this order before the finisher is posted.
            activity.reader = new PageRenderer(
                    activity.dataList,
                    chapterMap,
                    activity.screenWidth,
                    activity.screenHeight,
                    activity.textSize,
                    activity,
                    activity.pageWidget,
                    activity.handler);
            activity.reader.loadChapter(activity.chapterIndex);
            activity.reader.setBuyChapter(activity.book.getZhang());
            activity.reader.setBought(activity.book.isIsbuy());
            activity.reader.relayout();
            activity.reader.seekToChar(activity.readPos);
            activity.reader.setBackground(activity.background, activity.textColor);
            activity.refreshBook();
            activity.handler.post(new EpubLoadFinisher(this));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
}
