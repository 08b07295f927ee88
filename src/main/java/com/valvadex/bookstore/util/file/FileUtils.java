/*
 * Lists a directory's file names that end in a given suffix, and reads an input stream fully into
 * a byte array. listFiles only delegates to findFilesBySuffix, and readBytes closes the stream it
 * is given, so callers must not use that stream afterwards.
 */
package com.valvadex.bookstore.util.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public final class FileUtils {

	/** 目录下以 suffix 结尾的文件名；目录不存在时为 null */
	public static String[] findFilesBySuffix(String dir, final String suffix) {
		return new File(dir).list(new FilenameFilter() {
			public boolean accept(File parent, String name) {
				return name.endsWith(suffix);
			}
		});
	}

	public static String[] listFiles(String dir, String suffix) {
		return findFilesBySuffix(dir, suffix);
	}

	/** 读完输入流并关闭它 */
	public static byte[] readBytes(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// A read may fill only part of the buffer, so only the first n bytes are copied; a
			// return of -1 ends the loop.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
