package com.valvadex.bookstore.util;

import android.util.Xml;

import com.valvadex.bookstore.BookStoreApplication;
import com.valvadex.bookstore.vo.ArticleVO;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 读取已解压的杂志。下载的杂志 zip 解压到 <root>/<bookId>/（root 即 BookStoreApplication.getRootPath()），
 * 文件均为 UTF-8：
 *
 * articlelist/<magId>.xml         文章列表，该目录只有这一个文件，文件名即 magId；按页序：
 *   <articles>
 *     <article aId="1" magId="M1" title="标题" star="0" backgroundColor="-1" font_big="20" fontColor="-16777216"/>
 *   </articles>
 *   整数属性缺省为 0（颜色为十进制 int），magId 缺省为文件名的 magId。
 * articlemisc/cover/<magId>.jpg     封面
 * articlemisc/<aId>/<aId>.jpg       文章页图片
 * articlemisc/<aId>/<aId>.xml       文章内容，按显示顺序：
 *   <contents>
 *     <content isImg="0">正文，可为 HTML（转义或放在 CDATA 中）</content>
 *     <content isImg="1">http://images.example/mag/M1/1/p1.jpg</content>
 *   </contents>
 *   isImg="1" 时元素内容即图片 URL，不加空白。
 * articlemisc/<aId>/p1.jpg          内容中的图片，以其 URL 的最后一段命名
 */
public class ArticleUtils {

	/** 读取 <root>/<bookId>/articlelist/<magId>.xml 中的文章列表 */
	public ArrayList<ArticleVO> loadArticles(String magId, String bookId) throws FileNotFoundException {
		File file = new File(bookDir(bookId) + File.separator + "articlelist" + File.separator + magId + ".xml");
		InputStream in = new FileInputStream(file);
		ArrayList<ArticleVO> articles = new ArrayList<ArticleVO>();
		try {
			XmlPullParser parser = newParser(in);
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && "article".equals(parser.getName())) {
					ArticleVO vo = new ArticleVO();
					vo.setaId(intAttr(parser, "aId"));
					String id = parser.getAttributeValue(null, "magId");
					vo.setMagId(id != null ? id : magId);
					vo.setTitle(parser.getAttributeValue(null, "title"));
					vo.setStar(intAttr(parser, "star"));
					vo.setBackgroundColor(intAttr(parser, "backgroundColor"));
					vo.setFont_big(intAttr(parser, "font_big"));
					vo.setFontColor(intAttr(parser, "fontColor"));
					articles.add(vo);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("文章列表读取失败: " + file, e);
		} finally {
			close(in);
		}
		return articles;
	}

	static String bookDir(String bookId) {
		return BookStoreApplication.getInstance().getRootPath() + File.separator + bookId;
	}

	static XmlPullParser newParser(InputStream in) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		return parser;
	}

	static int intAttr(XmlPullParser parser, String name) {
		String value = parser.getAttributeValue(null, name);
		return value == null ? 0 : Integer.parseInt(value.trim());
	}

	static void close(InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
