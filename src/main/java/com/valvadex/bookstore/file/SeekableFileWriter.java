/*
 * Writes byte chunks in sequence into a file opened read-write and positioned at a given start
 * offset.
 */
package com.valvadex.bookstore.file;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;

public final class SeekableFileWriter implements Serializable {
   
	RandomAccessFile file;
	long position;
	
	
	public SeekableFileWriter() throws IOException{
		this("", 0);
	}
	public SeekableFileWriter(String path, long position) throws IOException {
        file = new RandomAccessFile(path, "rw");// 随机读写
        this.position = position;
        file.seek(position);
	}
	
	  /**
	   * Writes the first len bytes at the current file pointer and advances it. Returns len, or -1
	   * after logging an IOException; the position field is never updated.
	   */
	  public final synchronized int write(byte b[], int len) {
		int result = -1;
	    try {
	    	 file.write(b,0,len);
	    	 result = len;
	       
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return result;
	  }
	  
	 public final void close(){
        try {
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
    
}
