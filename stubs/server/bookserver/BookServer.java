/*
 * Stand-in for the bookstore's servers: pp.bookstore.example (lists, details, comments, ads,
 * search, tags, feedback), as.bookstore.example (update check), as.ebooks.example (device
 * registration), crashlog.example (crash-log upload), images.bookstore.example and covers.example
 * (cover images) and files.bookstore.example (book files, the apk). The app reaches it as its HTTP
 * proxy (http.proxyHost / http.proxyPort), so its URLs stay as written. Every answer is computed
 * from books.json beside this file; posted comments, feedback and crash logs are kept in memory.
 */
package bookserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valvadex.bookstore.util.XorFileReader;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class BookServer {

	public static final class Data {
		public Version version;
		public List<Tag> tags;
		/** Ids of the "guess" feed (shucheng/cai) and of the end-of-book recommendations (bookfdad). */
		public List<String> guess, recommend;
		public List<Book> books;
	}

	public static final class Version {
		public int versioncode;
		public String url;
	}

	public static final class Tag {
		public String id, title;
	}

	public static final class Book {
		public String id, title, author, img, price, desc, epub, zi, updatetime;
		public int filetype, zhang;
		public boolean isbuy;
		public List<Comment> comment;
		/** Not sent as book fields: search words, the lists that hold the book, file contents, ad. */
		public List<String> tags;
		public List<Integer> lists;
		public List<Chapter> chapters;
		public List<Article> articles;
		public Ad ad;
	}

	public static final class Comment {
		public String context, username, addtime;
	}

	public static final class Chapter {
		public String title;
		public List<String> text;
	}

	public static final class Ad {
		public String zhe, text1, xprice, yprice, buyurl;
	}

	/** A magazine article; content items hold either a paragraph (text) or an image URL (img). */
	public static final class Article {
		public String title;
		public int star, backgroundColor, font_big, fontColor;
		public List<Map<String, String>> content;
	}

	private static final Gson GSON = new Gson();
	private static final String[] NOT_SENT = { "tags", "lists", "chapters", "articles", "ad", "comment" };

	public static Data data;
	/** Kept state: feedback ({suggestion, sugemail}, as decoded) and crash-log bodies. */
	public static final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	public static final List<String> crashLogs = Collections.synchronizedList(new ArrayList<String>());
	private static final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private static HttpServer server;

	static {
		reset();
	}

	/** Reloads books.json and forgets all kept state. */
	public static synchronized void reset() {
		try (InputStream in = BookServer.class.getResourceAsStream("books.json")) {
			data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		feedback.clear();
		crashLogs.clear();
		files.clear();
	}

	/** Starts the server once on a free loopback port and returns the port. */
	public static int start() throws IOException {
		return start(0);
	}

	public static synchronized int start(int port) throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.createContext("/", BookServer::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "bookserver");
				t.setDaemon(true);
				return t;
			}));
			server.start();
		}
		return server.getAddress().getPort();
	}

	/** Starts the server and points the JVM's proxy setting at it. */
	public static int startAsProxy() throws IOException {
		int port = start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("bookserver: use 127.0.0.1:" + port + " as HTTP proxy, e.g. curl -x 127.0.0.1:" + port
				+ " -d 'id=1&page-no=1&page-size=5' http://pp.bookstore.example/xiaoshuo/shucheng/tuijian/");
	}

	public static Book book(String id) {
		for (Book b : data.books) {
			if (b.id.equals(id)) {
				return b;
			}
		}
		return null;
	}

	/** The bytes served at a book's epub URL: an EPUB encoded as XorFileReader reads it, or the magazine file. */
	public static byte[] bookFile(Book b) throws IOException {
		byte[] bytes = files.get(b.id);
		if (bytes == null) {
			bytes = b.filetype == 1 ? magazineFile(b) : epubFile(b);
			if (bytes != null) {
				files.put(b.id, bytes);
			}
		}
		return bytes;
	}

	/**
	 * The magazine zip in the layout that util/ArticleUtils reads once it is unpacked into <root>/<id>/:
	 * articlelist/<magId>.xml, articlemisc/cover/<magId>.jpg, and per article articlemisc/<aId>/<aId>.jpg
	 * (its page picture), <aId>.xml (its content) and its inline images named by their URLs' last segment.
	 */
	static byte[] magazineFile(Book m) throws IOException {
		String magId = "M" + m.id;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			StringBuilder list = new StringBuilder("<articles>");
			for (int aId = 1; aId <= m.articles.size(); aId++) {
				Article a = m.articles.get(aId - 1);
				list.append("<article aId=\"" + aId + "\" magId=\"" + magId + "\" title=\"" + esc(a.title) + "\" star=\"" + a.star
						+ "\" backgroundColor=\"" + a.backgroundColor + "\" font_big=\"" + a.font_big + "\" fontColor=\"" + a.fontColor + "\"/>");
				StringBuilder contents = new StringBuilder("<contents>");
				for (Map<String, String> c : a.content) {
					String img = c.get("img");
					contents.append(img != null ? "<content isImg=\"1\">" + esc(img) + "</content>" : "<content isImg=\"0\">" + esc(c.get("text")) + "</content>");
					if (img != null) {
						putBytes(zip, "articlemisc/" + aId + "/" + img.substring(img.lastIndexOf('/') + 1), image(img));
					}
				}
				put(zip, "articlemisc/" + aId + "/" + aId + ".xml", contents + "</contents>");
				putBytes(zip, "articlemisc/" + aId + "/" + aId + ".jpg", image(m.id + "-" + aId));
			}
			put(zip, "articlelist/" + magId + ".xml", list + "</articles>");
			putBytes(zip, "articlemisc/cover/" + magId + ".jpg", image(m.id));
		}
		return out.toByteArray();
	}

	private static void putBytes(ZipOutputStream zip, String name, byte[] bytes) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(bytes);
	}

	static byte[] epubFile(Book b) throws IOException {
		File plain = File.createTempFile("book" + b.id, ".zip");
		try {
			try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(plain))) {
				byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
				ZipEntry entry = new ZipEntry("mimetype");
				CRC32 crc = new CRC32();
				crc.update(mimetype);
				entry.setMethod(ZipEntry.STORED);
				entry.setSize(mimetype.length);
				entry.setCrc(crc.getValue());
				zip.putNextEntry(entry);
				zip.write(mimetype);
				put(zip, "META-INF/container.xml", "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
						+ "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
				StringBuilder items = new StringBuilder(), spine = new StringBuilder(), nav = new StringBuilder();
				for (int i = 1; i <= b.chapters.size(); i++) {
					Chapter c = b.chapters.get(i - 1);
					items.append("<item id=\"c" + i + "\" href=\"chapter" + i + ".xhtml\" media-type=\"application/xhtml+xml\"/>");
					spine.append("<itemref idref=\"c" + i + "\"/>");
					nav.append("<navPoint id=\"c" + i + "\" playOrder=\"" + i + "\"><navLabel><text>" + esc(c.title)
							+ "</text></navLabel><content src=\"chapter" + i + ".xhtml\"/></navPoint>");
					StringBuilder body = new StringBuilder("<h2>" + esc(c.title) + "</h2>");
					for (String p : c.text) {
						body.append("<p>" + esc(p) + "</p>");
					}
					put(zip, "OEBPS/chapter" + i + ".xhtml", "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>" + esc(c.title)
							+ "</title></head><body>" + body + "</body></html>");
				}
				put(zip, "OEBPS/content.opf", "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"bookid\">"
						+ "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>" + esc(b.title) + "</dc:title><dc:creator>"
						+ esc(b.author) + "</dc:creator><dc:language>zh</dc:language><dc:identifier id=\"bookid\">bookstore-" + b.id
						+ "</dc:identifier></metadata><manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
						+ items + "</manifest><spine toc=\"ncx\">" + spine + "</spine></package>");
				put(zip, "OEBPS/toc.ncx", "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><head><meta name=\"dtb:uid\" content=\"bookstore-"
						+ b.id + "\"/></head><docTitle><text>" + esc(b.title) + "</text></docTitle><navMap>" + nav + "</navMap></ncx>");
			}
			// XorFileReader's XOR is its own inverse: reading the plain zip through it gives the encoded file.
			try (InputStream in = XorFileReader.openDecrypted(plain.getPath())) {
				return in.readAllBytes();
			}
		} finally {
			plain.delete();
		}
	}

	private static void put(ZipOutputStream zip, String name, String xml) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A plain cover: one colour computed from the name (the book id). */
	static byte[] image(String name) throws IOException {
		BufferedImage img = new BufferedImage(115, 150, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[115 * 150];
		Arrays.fill(pixels, Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.5f, 0.85f));
		img.setRGB(0, 0, 115, 150, pixels, 0, 115);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
			String path = uri.getPath().replaceFirst("/$", "");
			Map<String, String> p = params(uri.getRawQuery());
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			p.putAll(params(body));
			switch (host + path) {
			case "pp.bookstore.example/xiaoshuo/shucheng/tuijian":
				int id = Integer.parseInt(p.get("id"));
				List<Book> list = new ArrayList<Book>();
				for (Book b : data.books) {
					if (b.lists.contains(id)) {
						list.add(b);
					}
				}
				page(ex, list, p);
				return;
			case "pp.bookstore.example/xiaoshuo/search/book":
				String word = p.get("require");
				List<Book> found = new ArrayList<Book>();
				for (Book b : data.books) {
					if (b.title.contains(word) || b.author.contains(word) || b.tags.contains(word)) {
						found.add(b);
					}
				}
				page(ex, found, p);
				return;
			case "pp.bookstore.example/xiaoshuo/shucheng/cai":
				ok(ex, books(data.guess).toString());
				return;
			case "pp.bookstore.example/xiaoshuo/shucheng/bookfdad":
				ok(ex, books(data.recommend).toString());
				return;
			case "pp.bookstore.example/xiaoshuo/search/tag":
				ok(ex, GSON.toJson(data.tags));
				return;
			case "pp.bookstore.example/xiaoshuo/shucheng/xiangqing2": {
				Book b = book(p.get("id"));
				if (b == null) {
					error(ex, "404");
					return;
				}
				JsonObject o = vo(b);
				synchronized (b) {
					o.add("comment", GSON.toJsonTree(b.comment));
				}
				ok(ex, o.toString());
				return;
			}
			case "pp.bookstore.example/xiaoshuo/shucheng/bookfmad": {
				Book b = book(p.get("id"));
				if (b == null || b.ad == null) {
					error(ex, "404");
					return;
				}
				JsonObject o = vo(b);
				GSON.toJsonTree(b.ad).getAsJsonObject().entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
				ok(ex, o.toString());
				return;
			}
			case "pp.bookstore.example/xiaoshuo/shucheng/comment": {
				Book b = book(p.get("bookid"));
				if (b == null) {
					error(ex, "404");
					return;
				}
				Comment c = new Comment();
				c.context = p.get("context");
				c.username = p.get("username");
				c.addtime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				synchronized (b) {
					b.comment.add(0, c);
				}
				ok(ex, "");
				return;
			}
			case "pp.bookstore.example/suggestion/send/aimeiyue":
				Map<String, String> f = new HashMap<String, String>();
				f.put("suggestion", p.get("suggestion"));
				f.put("sugemail", p.get("sugemail"));
				feedback.add(f);
				ok(ex, "");
				return;
			case "as.bookstore.example/aimeiyue/access/android":
				boolean newer = data.version.versioncode > Integer.parseInt(p.get("versioncode"));
				ok(ex, "", "updateurl", newer ? data.version.url : "");
				return;
			case "as.ebooks.example/reader/user/android":
				byte[] md5 = MessageDigest.getInstance("MD5").digest((p.get("imei") + "|" + p.get("mac")).getBytes(StandardCharsets.UTF_8));
				StringBuilder sessid = new StringBuilder();
				for (byte x : md5) {
					sessid.append(String.format("%02x", x));
				}
				ok(ex, "", "phpsessid", sessid.toString());
				return;
			case "crashlog.example/exception/once_record/reader":
				crashLogs.add(body);
				ok(ex, "");
				return;
			}
			if (host.equals("images.bookstore.example") || host.equals("covers.example")) {
				String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.[^.]*$", "");
				file(ex, "image/png", image(name));
				return;
			}
			if (host.equals("files.bookstore.example") && path.startsWith("/apk/")) {
				file(ex, "application/vnd.android.package-archive", ("placeholder apk " + path + "\n").repeat(200).getBytes(StandardCharsets.UTF_8));
				return;
			}
			for (Book b : data.books) {
				if (("http://" + host + uri.getPath()).equals(b.epub)) {
					byte[] bytes = bookFile(b);
					if (bytes != null) {
						file(ex, "application/octet-stream", bytes);
						return;
					}
				}
			}
			error(ex, "404");
		} catch (Exception e) {
			e.printStackTrace();
			ex.getResponseHeaders().set("result", "error");
			ex.getResponseHeaders().set("error-code", "500");
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** One page (page-no from 1, page-size) of the books as a JSON array; header total counts them all. */
	private static void page(HttpExchange ex, List<Book> all, Map<String, String> p) throws IOException {
		int size = Integer.parseInt(p.get("page-size"));
		int from = Math.min(all.size(), (Integer.parseInt(p.get("page-no")) - 1) * size);
		JsonArray a = new JsonArray();
		for (Book b : all.subList(from, Math.min(all.size(), from + size))) {
			a.add(vo(b));
		}
		ok(ex, a.toString(), "total", String.valueOf(all.size()));
	}

	private static JsonArray books(List<String> ids) {
		JsonArray a = new JsonArray();
		for (String id : ids) {
			a.add(vo(book(id)));
		}
		return a;
	}

	/** The book's fields as BaseBookVO/BookInfoVO name them. */
	private static JsonObject vo(Book b) {
		JsonObject o = GSON.toJsonTree(b).getAsJsonObject();
		for (String k : NOT_SENT) {
			o.remove(k);
		}
		return o;
	}

	/** Form parameters; values are URL-decoded once (a value the app sent unencoded stays as it is). */
	private static Map<String, String> params(String s) {
		Map<String, String> p = new HashMap<String, String>();
		if (s != null && s.length() > 0) {
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				try {
					v = URLDecoder.decode(v, StandardCharsets.UTF_8);
				} catch (IllegalArgumentException e) {
				}
				p.put(eq < 0 ? pair : pair.substring(0, eq), v);
			}
		}
		return p;
	}

	private static void ok(HttpExchange ex, String body, String... headers) throws IOException {
		ex.getResponseHeaders().set("result", "success");
		for (int i = 0; i < headers.length; i += 2) {
			ex.getResponseHeaders().set(headers[i], headers[i + 1]);
		}
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		send(ex, 200, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void error(HttpExchange ex, String code) throws IOException {
		ex.getResponseHeaders().set("result", "error");
		ex.getResponseHeaders().set("error-code", code);
		send(ex, 404, new byte[0]);
	}

	/** A whole file, or from the offset of a "bytes=N-" (or "bytes=N-M") Range header on with 206. */
	private static void file(HttpExchange ex, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range == null || !range.startsWith("bytes=")) {
			send(ex, 200, bytes);
			return;
		}
		String[] fromTo = range.substring(6).split("-", -1);
		int from = Integer.parseInt(fromTo[0]);
		int to = fromTo[1].isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Integer.parseInt(fromTo[1]));
		if (from >= bytes.length || from > to) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
			send(ex, 416, new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
		send(ex, 206, Arrays.copyOfRange(bytes, from, to + 1));
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			ex.getResponseBody().write(body);
		}
	}
}
