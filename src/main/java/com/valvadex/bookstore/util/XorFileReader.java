/*
 * Wraps a file stream so every byte read comes back XORed with KEY, undoing the encoding of
 * downloaded book files; the constructor is private, so streams are obtained only through
 * openDecrypted.
 */
package com.valvadex.bookstore.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取下载的书籍文件：文件的每个字节都与 KEY 异或保存，读出时再异或一次即得原 zip 数据。
 * 同一运算既加密也解密。
 */
public final class XorFileReader extends FilterInputStream {

	private static final int KEY = 0x5A;

	private XorFileReader(InputStream in) {
		super(in);
	}

	public static InputStream openDecrypted(String path) throws FileNotFoundException, IOException {
		return new XorFileReader(new FileInputStream(path));
	}

	@Override
	public int read() throws IOException {
		int b = super.read();
		// End of stream (-1) is passed through unchanged; only real bytes are XORed.
		return b < 0 ? b : (b ^ KEY);
	}

	@Override
	public int read(byte[] buf, int off, int len) throws IOException {
		int n = super.read(buf, off, len);
		// When the read returns -1 the loop body never runs, and only the n bytes actually filled
		// from off onward are decoded.
		for (int i = 0; i < n; i++) {
			buf[off + i] ^= KEY;
		}
		return n;
	}
}
