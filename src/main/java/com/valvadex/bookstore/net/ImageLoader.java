package com.valvadex.bookstore.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valvadex.bookstore.BookStoreApplication;
import com.valvadex.bookstore.base.error.BookStoreException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * 图片加载器：图片先下载到本地缓存目录，再从缓存文件解码
 */
public final class ImageLoader {

	private static ImageLoader instance;

	/** 图片缓存目录，存储不可用时为 null */
	private static String cacheDir;

	private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ImageLoader");
			t.setDaemon(true);
			return t;
		}
	});

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			init();
			instance = new ImageLoader();
		}
		return instance;
	}

	/** 确定图片缓存目录 */
	public static void init() {
		try {
			cacheDir = BookStoreApplication.getCachesDir();
		} catch (BookStoreException e) {
			e.printStackTrace();
		}
	}

	/** 图片在本地缓存中的文件路径 */
	public static String getCachedImage(String url) {
		if (cacheDir == null)
			init();
		return cacheDir + File.separator + url.replaceAll("[^0-9A-Za-z.]", "_");
	}

	public static String resolveImageUrl(String url) {
		return getCachedImage(url);
	}

	/** 取图片：缓存中没有时先下载，结果为 null 表示不能解码 */
	public Future<Bitmap> loadBitmap(Context context, final String url) {
		return executor.submit(new Callable<Bitmap>() {
			public Bitmap call() throws Exception {
				File file = new File(getCachedImage(url));
				if (!file.exists()) {
					File tmp = new File(file.getPath() + "." + Thread.currentThread().getId() + ".tmp");
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(tmp);
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
					} finally {
						out.close();
						in.close();
						conn.disconnect();
					}
					tmp.renameTo(file);
				}
				return BitmapFactory.decodeFile(file.getPath());
			}
		});
	}

	public Future<Bitmap> load(Context context, String url) {
		return loadBitmap(context, url);
	}

	public Future<Bitmap> loadImage(Context context, String url) {
		return loadBitmap(context, url);
	}
}
