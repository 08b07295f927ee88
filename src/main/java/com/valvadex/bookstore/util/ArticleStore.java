package com.valvadex.bookstore.util;

import com.valvadex.bookstore.vo.ArticleContentVO;
import com.valvadex.bookstore.vo.ArticleVO;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 杂志的文章列表与文章内容，文件格式见 ArticleUtils
 */
public class ArticleStore {

	public List<ArticleVO> getArticles(String magId, String bookId) throws FileNotFoundException {
		return new ArticleUtils().loadArticles(magId, bookId);
	}

	/** 读取 <root>/<bookId>/articlemisc/<aId>/<aId>.xml 中的文章内容 */
	public ArrayList<ArticleContentVO> getContents(String bookId, int aId) throws FileNotFoundException {
		File file = new File(ArticleUtils.bookDir(bookId) + File.separator + "articlemisc" + File.separator + aId
				+ File.separator + aId + ".xml");
		InputStream in = new FileInputStream(file);
		ArrayList<ArticleContentVO> contents = new ArrayList<ArticleContentVO>();
		try {
			XmlPullParser parser = ArticleUtils.newParser(in);
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && "content".equals(parser.getName())) {
					ArticleContentVO vo = new ArticleContentVO();
					vo.setaId(aId);
					vo.setIsImg(ArticleUtils.intAttr(parser, "isImg"));
					vo.setContent(parser.nextText());
					contents.add(vo);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("文章内容读取失败: " + file, e);
		} finally {
			ArticleUtils.close(in);
		}
		return contents;
	}
}
