/*
 * Unzips the archive at path src into the directory destDir, recreating each entry's relative path
 * beneath it, with directories made as needed and one output file written per file entry.
 */
package com.valvadex.bookstore.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压下载的杂志包
 */
public class FileUtils {

	/** 把 zip 文件 src 解压到目录 destDir 下 */
	public void copy(String src, String destDir) throws IOException {
		File root = new File(destDir);
		// The archive is read as one sequential stream, so each entry's bytes must be copied in
		// full before getNextEntry is called for the next one.
		ZipInputStream zip = new ZipInputStream(new FileInputStream(src));
		try {
			byte[] buf = new byte[8192];
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				File out = new File(root, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Archives may list a file without listing its folders first, so the parent
				// directories are created here before the file is opened.
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				try {
					int n;
					// On a ZipInputStream, read returns -1 at the end of the current entry rather
					// than the whole archive, so this loop copies exactly one entry.
					while ((n = zip.read(buf)) != -1) {
						os.write(buf, 0, n);
					}
				} finally {
					// Closing in finally releases the output file even when a read or write fails
					// partway through an entry.
					os.close();
				}
			}
		} finally {
			zip.close();
		}
	}
}
