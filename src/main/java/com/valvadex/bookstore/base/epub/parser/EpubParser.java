/*
 * Turns an epub archive read from a ZipInputStream into a DataStore of book title, chapter texts
 * and catalog. parse first copies every zip entry into memory keyed by entry name, because each
 * later step opens its file by path out of that map through open. The container file names the
 * OPF. The OPF's manifest maps ids to paths, its spine gives reading order and names the NCX, and
 * the NCX supplies a title per chapter file. text then reduces each spine file to plain lines.
 */
package com.valvadex.bookstore.base.epub.parser;

import android.util.Xml;

import com.valvadex.bookstore.base.epub.model.CatalogItem;
import com.valvadex.bookstore.base.epub.model.CatalogItems;
import com.valvadex.bookstore.base.epub.model.ChapterSource;
import com.valvadex.bookstore.base.epub.model.ChapterSources;
import com.valvadex.bookstore.base.epub.model.DataStore;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解析 epub：META-INF/container.xml 指向 OPF，OPF 的 manifest 与 spine 给出章节文件及阅读顺序，
 * NCX 目录给出章节标题，各章 XHTML 只取文字，每段一行。
 */
public class EpubParser {

	/** Elements whose end starts a new line in a chapter's text. */
	private static final List<String> BLOCKS = Arrays.asList(
			"p", "div", "br", "li", "h1", "h2", "h3", "h4", "h5", "h6");

	/**
	 * The caller's encoding is handed to every XML parser opened here, and an
	 * XmlPullParserException from any step comes out as an IOException that carries only its
	 * message.
	 */
	public DataStore parse(ZipInputStream zip, String encoding) throws IOException {
		Map<String, byte[]> entries = new HashMap<String, byte[]>();
		ZipEntry entry;
		while ((entry = zip.getNextEntry()) != null) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// read returns -1 at the end of the current entry, which ends this loop, and
			// getNextEntry then moves on; an entry name seen twice keeps the later bytes.
			for (int n; (n = zip.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			entries.put(entry.getName(), bytes.toByteArray());
		}
		try {
			XmlPullParser xml = open(entries, "META-INF/container.xml", encoding);
			String opfPath = null;
			// Stops at the first rootfile element, so only that OPF is used.
			while (opfPath == null && xml.next() != XmlPullParser.END_DOCUMENT) {
				if (xml.getEventType() == XmlPullParser.START_TAG && "rootfile".equals(xml.getName())) {
					opfPath = xml.getAttributeValue(null, "full-path");
				}
			}
			// The OPF's directory with its trailing slash, used to resolve manifest hrefs:
			// OEBPS/content.opf gives OEBPS/, while a top-level content.opf gives lastIndexOf -1
			// plus 1 = 0, an empty base.
			String base = opfPath.substring(0, opfPath.lastIndexOf('/') + 1);

			String title = null;
			String toc = null;
			Map<String, String> manifest = new HashMap<String, String>();
			List<String> spine = new ArrayList<String>();
			xml = open(entries, opfPath, encoding);
			while (xml.next() != XmlPullParser.END_DOCUMENT) {
				if (xml.getEventType() != XmlPullParser.START_TAG) {
					continue;
				}
				// Only the first title element is kept, read with nextText and trimmed.
				if ("title".equals(xml.getName()) && title == null) {
					title = xml.nextText().trim();
				} else if ("item".equals(xml.getName())) {
					// Paths are joined to base by plain concatenation, so they must equal the zip
					// entry names exactly.
					manifest.put(xml.getAttributeValue(null, "id"), base + xml.getAttributeValue(null, "href"));
				} else if ("spine".equals(xml.getName())) {
					toc = xml.getAttributeValue(null, "toc");
				} else if ("itemref".equals(xml.getName())) {
					// Relies on manifest items coming before the spine; an idref not yet in the
					// manifest adds null, and opening that chapter later fails with
					// FileNotFoundException.
					spine.add(manifest.get(xml.getAttributeValue(null, "idref")));
				}
			}

			// Chapter titles by file, from the first navPoint that points into each file.
			Map<String, String> titles = new HashMap<String, String>();
			// When the toc id finds no manifest entry, the NCX is skipped and every chapter title
			// is null.
			String ncxPath = manifest.get(toc);
			if (ncxPath != null) {
				String ncxBase = ncxPath.substring(0, ncxPath.lastIndexOf('/') + 1);
				String label = null;
				xml = open(entries, ncxPath, encoding);
				while (xml.next() != XmlPullParser.END_DOCUMENT) {
					if (xml.getEventType() != XmlPullParser.START_TAG) {
						continue;
					}
					// label keeps the most recent text element, so each content element takes the
					// label read just before it.
					if ("text".equals(xml.getName())) {
						label = xml.nextText().trim();
					} else if ("content".equals(xml.getName())) {
						// The fragment after # is dropped, so ch1.xhtml#s2 and ch1.xhtml both key
						// to ncxBase plus ch1.xhtml, and the first navPoint for a file wins.
						String src = ncxBase + xml.getAttributeValue(null, "src").split("#")[0];
						if (!titles.containsKey(src)) {
							titles.put(src, label);
						}
					}
				}
			}

			Map<String, ChapterSource> chapterMap = new HashMap<String, ChapterSource>();
			List<CatalogItem> items = new ArrayList<CatalogItem>();
			for (int i = 0; i < spine.size(); i++) {
				String path = spine.get(i);
				// The spine index i is passed with the chapter's title and text, so chapters are
				// built in reading order starting at 0.
				CatalogItem item = new CatalogItem(new ChapterSource(
						i, titles.get(path), text(open(entries, path, encoding))));
				chapterMap.put(item.getId(), item.getSource());
				items.add(item);
			}
			return new DataStore(title, new ChapterSources(chapterMap), new CatalogItems(items));
		} catch (XmlPullParserException e) {
			throw new IOException(e.getMessage());
		}
	}

	private static XmlPullParser open(Map<String, byte[]> entries, String path, String encoding)
			throws IOException, XmlPullParserException {
		// A path with no entry throws FileNotFoundException carrying that path.
		byte[] data = entries.get(path);
		if (data == null) {
			throw new FileNotFoundException(path);
		}
		XmlPullParser xml = Xml.newPullParser();
		xml.setInput(new ByteArrayInputStream(data), encoding);
		return xml;
	}

	/** The text of the body: markup dropped, each paragraph on its own line. */
	private static String text(XmlPullParser xml) throws IOException, XmlPullParserException {
		StringBuilder text = new StringBuilder();
		// Text is kept only from the body start onward; block end tags before it still add
		// newlines, but blank lines are dropped below.
		boolean body = false;
		for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
			if (event == XmlPullParser.START_TAG && "body".equals(xml.getName())) {
				body = true;
			} else if (event == XmlPullParser.TEXT && body) {
				// Each whitespace run, newlines included, becomes one space, so line breaks come
				// only from block ends.
				text.append(xml.getText().replaceAll("\\s+", " "));
			} else if (event == XmlPullParser.END_TAG && BLOCKS.contains(xml.getName())) {
				text.append('\n');
			}
		}
		StringBuilder lines = new StringBuilder();
		// Example: <p> Hello\n world </p><br/> yields " Hello world \n\n", and splitting, trimming
		// and skipping blank pieces gives "Hello world".
		for (String line : text.toString().split("\n")) {
			if (line.trim().length() > 0) {
				lines.append(lines.length() > 0 ? "\n" : "").append(line.trim());
			}
		}
		return lines.toString();
	}
}
