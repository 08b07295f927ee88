/*
 * Builds small EPUB zips in memory and parses them with EpubParser. One zip is first passed
 * through XorFileReader and written to a temporary file, so the book is read back the way a stored
 * download is. The test checks the title, that chapters follow the spine rather than the manifest,
 * NCX titles matched by path, how XHTML turns into plain text, and that a chapter can be found
 * again by its source id. A zip with no container.xml has to fail with an IOException.
 */
package com.valvadex.bookstore.base.epub.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;


import com.valvadex.bookstore.base.epub.model.CatalogItem;
import com.valvadex.bookstore.base.epub.model.DataStore;
import com.valvadex.bookstore.util.XorFileReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EpubParserTest {

	private static final String CONTAINER = "<?xml version=\"1.0\"?><container version=\"1.0\""
			+ " xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles>"
			+ "<rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/>"
			+ "</rootfiles></container>";
	/**
	 * The manifest lists c2, ncx, c1 and note, but the spine orders c1, note and c2. The catalog
	 * must follow the spine, and note has no NCX entry.
	 */
	private static final String OPF = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\">"
			+ "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>测试之书</dc:title></metadata>"
			+ "<manifest><item id=\"c2\" href=\"text/c2.xhtml\" media-type=\"application/xhtml+xml\"/>"
			+ "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
			+ "<item id=\"c1\" href=\"text/c1.xhtml\" media-type=\"application/xhtml+xml\"/>"
			+ "<item id=\"note\" href=\"text/note.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
			+ "<spine toc=\"ncx\"><itemref idref=\"c1\"/><itemref idref=\"note\"/><itemref idref=\"c2\"/></spine>"
			+ "</package>";
	/**
	 * The second chapter's src carries #top, so NCX entries must still match their file when a
	 * fragment is added.
	 */
	private static final String NCX = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\">"
			+ "<docTitle><text>测试之书</text></docTitle><navMap>"
			+ "<navPoint id=\"n1\" playOrder=\"1\"><navLabel><text>第一章</text></navLabel><content src=\"text/c1.xhtml\"/></navPoint>"
			+ "<navPoint id=\"n2\" playOrder=\"2\"><navLabel><text>第二章</text></navLabel><content src=\"text/c2.xhtml#top\"/></navPoint>"
			+ "</navMap></ncx>";

	/**
	 * Wraps a body in a full XHTML 1.1 page with a DOCTYPE, so the parser has to cope with the DTD
	 * declaration.
	 */
	private static String xhtml(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\""
				+ " \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\">"
				+ "<head><title>章</title></head><body>" + body + "</body></html>";
	}

	/**
	 * Takes the arguments as name and text pairs, each text stored in UTF-8. An odd count throws
	 * on the missing last text.
	 */
	private static byte[] zip(String... namesAndTexts) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (int i = 0; i < namesAndTexts.length; i += 2) {
			zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
			zip.write(namesAndTexts[i + 1].getBytes("UTF-8"));
		}
		zip.close();
		return bytes.toByteArray();
	}

	/** Encodes through XorFileReader itself (the scheme is symmetric), then reads back as EpubLoader does. */
	private static DataStore parseStored(byte[] plain) throws IOException {
		File file = File.createTempFile("book", ".epub");
		file.deleteOnExit();
		Files.write(file.toPath(), plain);
		// Reading the plain bytes through openDecrypted gives the encoded form, because the
		// transform undoes itself. Writing that back means the second openDecrypted yields the
		// original zip.
		InputStream in = XorFileReader.openDecrypted(file.getPath());
		byte[] encoded = in.readAllBytes();
		in.close();
		Files.write(file.toPath(), encoded);
		return new EpubParser().parse(new ZipInputStream(XorFileReader.openDecrypted(file.getPath())), "UTF-8");
	}

	@Test
	public void readsStoredBookInSpineOrderWithCatalogIds() throws Exception {
		DataStore book = parseStored(zip("mimetype", "application/epub+zip",
				"META-INF/container.xml", CONTAINER, "OEBPS/content.opf", OPF, "OEBPS/toc.ncx", NCX,
				"OEBPS/text/c1.xhtml", xhtml("<h1>第一章</h1>\n<p>　　春天\n来了。</p><p>花<b>开</b>了。</p>"),
				"OEBPS/text/note.xhtml", xhtml("<div>附记</div>"),
				"OEBPS/text/c2.xhtml", xhtml("<p>夏天。<br/>雨。</p>")));

		assertEquals("测试之书", book.getTitle());
		List<CatalogItem> items = book.getCatalog().getItems();
		assertEquals(3, items.size());
		assertEquals("第一章", items.get(0).getSource().getTitle());
		assertNull(items.get(1).getSource().getTitle());
		assertEquals("第二章", items.get(2).getSource().getTitle());
		assertEquals("第一章\n　　春天 来了。\n花开了。", items.get(0).getSource().getChapters());
		assertEquals("附记", items.get(1).getSource().getChapters());
		// A br element becomes a line break inside the chapter text.
		assertEquals("夏天。\n雨。", items.get(2).getSource().getChapters());

		// EpubLoader: aId = String.valueOf(source.getId()); CatalogLocateRunnable finds the item by it.
		String aId = String.valueOf(items.get(2).getSource().getId());
		// Searches the catalog for the item whose id equals the source id as a string. Finding
		// index 2 shows that the two ids line up.
		int found = -1;
		for (int i = 0; i < items.size() && found < 0; i++) {
			if (items.get(i).getId().equals(aId)) {
				found = i;
			}
		}
		assertEquals(2, found);
		// The chapter map keyed by the catalog item id returns the same source object, not a copy.
		assertSame(items.get(2).getSource(), book.getModel().getChapterMap().get(items.get(2).getId()));
	}

	@Test
	public void zipWithoutContainerFails() throws Exception {
		try {
			new EpubParser().parse(new ZipInputStream(new ByteArrayInputStream(
					zip("OEBPS/content.opf", OPF))), "UTF-8");
			// Reaching this line means parse accepted a zip that has only an OPF and no
			// container.xml.
			fail();
		} catch (IOException expected) {
		}
	}
}
