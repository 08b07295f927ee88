/*
 * Stores downloaded and bought books in the DownBook table and reader settings in the Settings
 * table, through the DatabaseHelper given to the constructor. Methods open the writable database,
 * run their statements and close it again, so no handle stays open between calls. Book reads map
 * each row into a BookInfoVO by column position, using one fixed fifteen-column select list.
 * Download state moves from 1 (downloading) to 2 (paused) at startup. State 3 means finished and
 * stamps downloadFinishTime. saveBook chooses between inserting a book and updating its state.
 * markBought creates the row when missing before flagging it bought.
 */
package com.valvadex.bookstore.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import com.valvadex.bookstore.BookStoreApplication;
import com.valvadex.bookstore.vo.BookInfoVO;
import com.valvadex.bookstore.vo.SettingsVO;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

/**
 * 对于图书的操作
 */
public final class BookDao {
	 /**
	  * Set once by the constructor. Methods get the database from it on each call instead of
	  * keeping a handle.
	  */
	 private DatabaseHelper dbHelper;

	/**
	 * Static, so one monitor is shared by every BookDao. insertBook, updateDownloadState,
	 * updateLocalPath, markBought, deleteBook and removeBook take it, and so do the reads getBook,
	 * getBooksById, getBooksByState and countUnreadFinished. The other methods run without it.
	 */
	private static final byte[] lock = new byte[0];

    public BookDao(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }
	 /**
	  * Writes a new DownBook row from the book, with isbuy false and downloadFinishTime set to the
	  * current epoch milliseconds as text. Any exception is printed and swallowed, so the caller
	  * cannot tell whether the row was written.
	  */
	 private void insertBook(BookInfoVO bookInfo) {
	        try {
	            synchronized (lock) {
	                SQLiteDatabase db = dbHelper.getWritableDatabase();

	                ContentValues cv = new ContentValues();
	                cv.put("bookId", bookInfo.getId());
	                cv.put("state", bookInfo.getDownloadState());
	                cv.put("downloadFinishTime", System.currentTimeMillis() + "");
	                cv.put("epub", bookInfo.getDownloadUrl());
	                cv.put("notifyId", bookInfo.getDownloadNotifyId());

	                cv.put("bookName", bookInfo.getTitile());
	                cv.put("bookDesc", bookInfo.getDesc());
	                cv.put("img", bookInfo.getImg());
	                cv.put("period", bookInfo.getPrice());
	                // ContentValues keeps one value per key, so this put replaces the download URL
	                // stored under epub above. The row's epub ends up as getEpub().
	                cv.put("epub", bookInfo.getEpub());
	               
	                cv.put("filetype", bookInfo.getFiletype());
	                // A null local path gets a default under the application root named after the
	                // id. For id 42, filetype 0 gives <root>/42.epub, and any other filetype gives
	                // <root>/42.zip.
	                if(bookInfo.getFiletype()==0){
	                	cv.put("localEpub", bookInfo.getLocalEpub() == null ? BookStoreApplication.getInstance().getRootPath()+File.separator+bookInfo.getId()+".epub" : bookInfo.getLocalEpub());
		                
	                }else{
	                	cv.put("localEpub", bookInfo.getLocalEpub() == null ? BookStoreApplication.getInstance().getRootPath()+File.separator+bookInfo.getId()+".zip"  	: bookInfo.getLocalEpub());
	                }
	                cv.put("zhang", bookInfo.getZhang());
	                // New rows start unbought; markBought sets isbuy to 1 afterwards.
	                cv.put("isbuy", false);

	                // SQLiteDatabase.insert reports a failure, such as an existing bookId, by
	                // returning -1 rather than throwing. A repeated id therefore leaves the old
	                // row as it was.
	                db.insert("DownBook" ,null, cv);

	                if (db != null)
	                    db.close();
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }

	    }
	 
	 /**
	  * Returns the stored bookName for the id, or an empty string when no row matches. A row whose
	  * bookName is NULL gives null, which markBought treats the same as no row. Runs without the
	  * lock.
	  */
	 private String queryBookName(String id) {
	        SQLiteDatabase db = dbHelper.getWritableDatabase();
	        String sql = "select bookName from DownBook where bookId=?";
	        Cursor cursor = null;
	        String bookName = "";
	        try {
	            cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
	            if (cursor != null && cursor.getCount() > 0) {
	                cursor.moveToFirst();
	                bookName = cursor.getString(0);
	            }
	        } finally {
	            if (cursor != null)
	                cursor.close();
	            if (db != null)
	                db.close();
	        }

	        return bookName;
	    }
	 
	 
	 /**
	  * Counts finished downloads (state 3) never opened, meaning lastReadTime is still NULL.
	  * markLastRead fills that column and so drops a book from this count. count(*) yields one
	  * row, so the loop leaves num at that single value. num stays 0 if the cursor is empty.
	  */
	 public final int countUnreadFinished() {
	        synchronized (lock) {
	        SQLiteDatabase db = dbHelper.getWritableDatabase();
	        // state 3: download finished
	        String where = "state=3";
	        String sql = "select count(*) from DownBook where lastReadTime is null ";
	        sql += " and " + where;
	        Cursor cursor = null;
	        int num = 0;
	        try {
	            cursor = db.rawQuery(sql, null);
	            if (cursor != null && cursor.getCount() > 0) {
	                while (cursor.moveToNext()) {
	                    num = cursor.getInt(0);
	                }
	            }
	        } finally {
	            if (cursor != null)
	                cursor.close();
	            if (db != null)
	                db.close();
	        }
	        return num;
	        }
	    }
	 /**
	  * Returns the single DownBook row for the id as a BookInfoVO, or null when none exists. The
	  * setters read columns by position, so the select list and each index must change together.
	  * Any isbuy value above 0 maps to true.
	  */
	 public final BookInfoVO getBook(String id) {
	        // Under the lock, so no other method closes the shared database mid-read.
	        synchronized (lock) {
	        SQLiteDatabase db = dbHelper.getWritableDatabase();
	        String sql = "select " + "bookId" + " ," + "bookName" + "," + "img" + ","
	                + "bookDesc" + "," + "period" + "," + "state" + "," + "lastReadTime"+","+"epub"+","+"localEpub"+","+"notifyId"+","+"zhang"+","+"chaptersIndex"+","+"readPos"+","+"isbuy"+","+"filetype"
	                + " from DownBook where bookId =?";
	        Cursor cursor = null;
	        BookInfoVO bookInfo = null;
	        try {
	            cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
	            if (cursor == null)
	                return bookInfo;
	            if (cursor.getCount() <= 0)
	                return bookInfo;
	            cursor.moveToNext();

	            bookInfo = new BookInfoVO();

	            // bookId is read as an integer and turned back into a string, so the result
	            // carries the numeric form held in the INTEGER column.
	            bookInfo.setId(cursor.getInt(0) + "");
	            bookInfo.setTitile(cursor.getString(1));
	            bookInfo.setImg(cursor.getString(2));
	            bookInfo.setDesc(cursor.getString(3));
	            bookInfo.setPrice(cursor.getString(4));
	            bookInfo.setDownloadState(cursor.getInt(5));
	            bookInfo.setLastReaderTime(cursor.getString(6));
	            bookInfo.setEpub(cursor.getString(7));
	            bookInfo.setLocalEpub(cursor.getString(8));
	            bookInfo.setDownloadNotifyId(cursor.getInt(9));
	            bookInfo.setZhang(cursor.getInt(10));
	            bookInfo.setChaptersIndex(cursor.getInt(11));
	            bookInfo.setReadPos(cursor.getInt(12));
	            bookInfo.setIsbuy(cursor.getInt(13)>0);
	            bookInfo.setFiletype(cursor.getInt(14));

	        } finally {
	            if (cursor != null)
	                cursor.close();
	            if (db != null)
	                db.close();
	        }
	        return bookInfo;
	        }
	    }
	 
	 /**
	  * Returns the matching rows keyed by their id string, with one bound ? per id. A null or
	  * empty array drops the WHERE clause and returns every row. Ids with no row are simply
	  * absent, and a repeated id yields one entry. The ORDER BY has no effect on the HashMap's
	  * order.
	  */
	 public final HashMap<String, BookInfoVO> getBooksById(String[] ids) {
	        synchronized (lock) {
	        SQLiteDatabase db = dbHelper.getWritableDatabase();
	        StringBuilder formatBuilder = new StringBuilder();
	        formatBuilder.append("select ").append("bookId").append(" ,").append("bookName").append(",").
	                append("img").append(",").append("bookDesc").append(",").append("period").append(",")
	                .append("state").append(",").append("lastReadTime").append(",").append("epub").append(",").append("localEpub")
	                .append(",").append("notifyId").append(",").append("zhang").append(",").append("chaptersIndex").append(",").append("readPos").append(",").append("isbuy").append(",").append("filetype")
	                .append(" from DownBook  ");
	        String[] args = null;
	        if (ids != null && ids.length > 0) {
	            formatBuilder.append(" where ").append("bookId").append(" in (").append(" ");
	            StringBuffer bf = new StringBuffer("");
	            int length = ids.length;
	            args = new String[length];
	            for (int k = 0; k < length; ++k) {
	                // Each id adds "? ," and the substring below cuts the final comma. Two ids
	                // give "? ,? ," and then "? ,? ", so the clause reads bookId in ( ? ,? ).
	                bf.append("?").append(" ,");
	                args[k] = String.valueOf(ids[k]);
	            }

	            formatBuilder.append(bf.substring(0, bf.length() - 1));
	            formatBuilder.append(" ) ");
	        }
	        formatBuilder.append(" order by ").append("bookId").append(" desc ");
	        String sql = formatBuilder.toString();
	        Cursor cursor = null;
	        HashMap<String, BookInfoVO> books = new HashMap<String, BookInfoVO>();

	        try {
	            cursor = db.rawQuery(sql, args);
	            if (cursor == null)
	                return books;
	            if (cursor.getCount() <= 0) {
	                return books;
	            }
	            while (cursor.moveToNext()) {
	                BookInfoVO bookInfo = new BookInfoVO();
	                bookInfo.setId(cursor.getInt(0) + "");
	                bookInfo.setTitile(cursor.getString(1));
	                bookInfo.setImg(cursor.getString(2));
	                bookInfo.setDesc(cursor.getString(3));
	                bookInfo.setPrice(cursor.getString(4));
	                bookInfo.setDownloadState(cursor.getInt(5));
	                bookInfo.setLastReaderTime(cursor.getString(6));
	                bookInfo.setEpub(cursor.getString(7));
	                bookInfo.setLocalEpub(cursor.getString(8));
	                bookInfo.setDownloadNotifyId(cursor.getInt(9));
	                bookInfo.setZhang(cursor.getInt(10));
	                bookInfo.setChaptersIndex(cursor.getInt(11));
	                bookInfo.setReadPos(cursor.getInt(12));
	                bookInfo.setIsbuy(cursor.getInt(13) > 0);
	                bookInfo.setFiletype(cursor.getInt(14));
	                books.put(bookInfo.getId(), bookInfo);
	            }
	        } finally {
	            if (cursor != null)
	                cursor.close();
	            if (db != null)
	                db.close();
	        }

	        return books;
	        }
	    }
	
	 /**
	  * Returns the rows whose state is in the list, highest bookId first, in a Vector that keeps
	  * that order. A null or empty array drops the filter and returns every row.
	  */
	 public final Vector<BookInfoVO> getBooksByState(int[] states) {
	        synchronized (lock) {
	        SQLiteDatabase db = dbHelper.getWritableDatabase();

	        StringBuilder formatBuilder = new StringBuilder();
	        formatBuilder.append("select ").append("bookId").append(" ,").append("bookName").append(",").
	                append("img").append(",").append("bookDesc").append(",").append("period").append(",")
	                .append("state").append(",").append("lastReadTime").append(",").append("epub").append(",").append("localEpub")
	                .append(",").append("notifyId").append(",").append("zhang").append(",").append("chaptersIndex").append(",").append("readPos").append(",").append("isbuy").append(",").append("filetype")
	                .append(" from DownBook  ");

	        if (states != null && states.length >= 1) {
	            formatBuilder.append(" where ").append("state").append(" in (").append(" ");
	            StringBuffer bf = new StringBuffer("");
	            int length = states.length;
	            for (int k = 0; k < length; ++k) {
	                // States are ints written straight into the SQL text rather than bound. For
	                // {1, 2} the list becomes " 1 ,2 " once the trailing comma is cut.
	                bf.append(states[k]).append(" ,");
	            }
	            formatBuilder.append(bf.substring(0, bf.length() - 1));
	            formatBuilder.append(" ) ");
	        }
	        formatBuilder.append(" order by ").append("bookId").append(" desc ");

	        String sql = formatBuilder.toString();
	        Cursor cursor = null;
	        Vector<BookInfoVO> books = new Vector<BookInfoVO>();//书本列表
	        try {
	            cursor = db.rawQuery(sql, null);
	            if (cursor == null)
	                return books;
	            if (cursor.getCount() <= 0) {
	                return books;
	            }
	            while (cursor.moveToNext()) {
	                BookInfoVO bookInfo = new BookInfoVO();
	                bookInfo.setId(cursor.getInt(0) + "");
	                bookInfo.setTitile(cursor.getString(1));
	                bookInfo.setImg(cursor.getString(2));
	                bookInfo.setDesc(cursor.getString(3));
	                bookInfo.setPrice(cursor.getString(4));
	                bookInfo.setDownloadState(cursor.getInt(5));
	                bookInfo.setLastReaderTime(cursor.getString(6));
	                bookInfo.setEpub(cursor.getString(7));
	                bookInfo.setLocalEpub(cursor.getString(8));
	                bookInfo.setDownloadNotifyId(cursor.getInt(9));
	                bookInfo.setZhang(cursor.getInt(10));
	                bookInfo.setChaptersIndex(cursor.getInt(11));
	                bookInfo.setReadPos(cursor.getInt(12));
	                bookInfo.setIsbuy(cursor.getInt(13)>0);
	                bookInfo.setFiletype(cursor.getInt(14));
	                books.add(bookInfo);
	            }
	        } finally {
	            System.out.println(sql + "查询结果为0");
	            if (cursor != null)
	                cursor.close();
	            if (db != null)
	                db.close();
	        }

	        return books;
	        }
	    }
	 
	 /**
	  * Upserts by id. When a row exists, only its state is updated from the book and every other
	  * stored field stays as it was. Otherwise the full book is inserted. getBook and the write
	  * each take the lock on their own.
	  */
	 public final void saveBook(BookInfoVO bookInfo) {
	       
	      
	        BookInfoVO oldBook = getBook(bookInfo.getId());
	        if (null != oldBook) {
	            updateDownloadState(bookInfo.getId(), bookInfo.getDownloadState());
	        }else{
	            insertBook(bookInfo);
	        }
	    }
	 
	 /**
	  * The UPDATE has no WHERE clause, so it rewrites every Settings row; getSettings creates the
	  * row on first read. Values are concatenated into the SQL text, and a failing statement is
	  * printed and ignored.
	  */
	 public final void updateSettings(SettingsVO settingsVO) {

	        SQLiteDatabase db = dbHelper.getWritableDatabase();
	        String e = "update Settings set textSize = " + settingsVO.getTextSize()
	                + "," +
	                "textColor = " + settingsVO.getTextColor() + "," +
	                "screenOffTimes = " + settingsVO.getScreenOffTimes() + "," +
	                "screenlight = " + settingsVO.getScreenlight();

	        try {
	            db.execSQL(e);
	        } catch (SQLException e1) {
	            e1.printStackTrace();
	        }
	        finally {
	            if (db != null)
	                db.close();
	        }

	    }
	 /**
	  * Sets the state of one book. State 3 also stamps downloadFinishTime with SQLite's
	  * datetime(), the current UTC time as text. An id with no row changes nothing and raises no
	  * error.
	  */
	 public final void updateDownloadState(String bookId, int state) {
	        System.out.println("更新下载状态"+bookId+" : "+state);
	        synchronized (lock) {
	            StringBuilder sb = new StringBuilder();
	            sb.append("update DownBook set ").append("state").append("=").append(state);
	            // state 3: download finished
	            if (state == 3)
	            	sb.append(" , ").append("downloadFinishTime").append("=datetime()");
	            sb.append(" where ").append("bookId").append("=?");

	            String sql = sb.toString();

	            SQLiteDatabase db = dbHelper.getWritableDatabase();
	            try {
	                db.execSQL(sql, new Object[]{bookId});
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            finally {
	                if (db != null)
	                    db.close();
	            }
	        }
	    }
	 /**
	  * Replaces one book's stored file path. Both path and id are bound, so quotes in the path
	  * need no escaping.
	  */
	 public final void updateLocalPath(String id, String path) {
	        synchronized (lock) {
	            String sql = "update DownBook set localEpub=? where bookId=?";
	            SQLiteDatabase db = dbHelper.getWritableDatabase();
	            try {
	                System.out.println("更新本地路径"+sql);
	                db.execSQL(sql, new Object[]{path, id});
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            finally {
	                if (db != null)
	                    db.close();
	            }

	        }
	    }
	 /**
	  * Reads the reader settings, seeding the table on first use. With no rows it inserts defaults
	  * and returns those same values. With several rows, the loop leaves the last row's values. On
	  * an exception, the returned object keeps whatever fields were set before it.
	  */
	 public final SettingsVO getSettings() {
	        SQLiteDatabase db = dbHelper.getWritableDatabase();
	        Cursor cursor = null;
	        SettingsVO settingsVO = new SettingsVO();
	        try {
	            cursor = db.rawQuery("select * from Settings", null);
	            if (cursor == null || cursor.getCount() <= 0) {
	                // VALUES is positional and follows DatabaseHelper's column order: textSize 20,
	                // the text color, screenOffTimes 0, screenlight 50.
	                String sql = "insert into Settings values(" + 20 + "," + Color.rgb(74,69,57) + "," + 0+ ','+50+")";
	                db.execSQL(sql);
	                settingsVO.setTextSize(20);
	                settingsVO.setTextColor(Color.rgb(74,69,57));
	                settingsVO.setScreenlight(50);
	                settingsVO.setScreenOffTimes(0);
	            } else {
	                for (int i = 0; i < cursor.getCount(); ++i) {
	                    cursor.moveToPosition(i);
	                    int textSize = cursor.getInt(0);
	                    int textColor = cursor.getInt(1);
	                  int screenOffTimes =  cursor.getInt(2);
	                  int screenlight =  cursor.getInt(3);
	                    settingsVO.setTextSize(textSize);
	                    settingsVO.setTextColor(textColor);
	                    settingsVO.setScreenOffTimes(screenOffTimes);
	                    settingsVO.setScreenlight(screenlight);
	                }
	            }
	        } catch(Exception e) {
	            e.printStackTrace();
	        } finally {
	            if (cursor != null) {
	                cursor.close();
	            }
	            if (db != null) {
	                db.close();
	            }
	        }
	        return settingsVO;
	    }
	 /**
	  * Ensures the book has a row, then sets isbuy to 1. The name lookup runs before the lock is
	  * taken. insertBook takes the same monitor again, which Java allows because this thread
	  * already holds it.
	  */
	 public final void markBought(BookInfoVO bookInfo) {
	        String name = queryBookName(bookInfo.getId());
	        synchronized (lock){
	        if (name == null || name.equals(""))
	            insertBook(bookInfo);
	        String sql = "update DownBook set isbuy=1 where bookId=?";
	        SQLiteDatabase db = dbHelper.getWritableDatabase();
	        try {
	            db.execSQL(sql, new Object[]{bookInfo.getId()});
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        finally {
	            if (db != null)
	                db.close();
	        }
	        }
	    }
	 
	 /**
	  * Deletes the book's row. Unlike removeBook there is no try block, so an SQL failure
	  * propagates to the caller.
	  */
	 public final void deleteBook(String bookId) {
	        synchronized (lock) {
	            SQLiteDatabase db = dbHelper.getWritableDatabase();
	            String sql = "delete from DownBook where bookId=?";
	            db.execSQL(sql, new Object[]{bookId});
	            if (db != null) {
	                db.close();
	            }
	        }
	    }
	 
	 /**
	  * Called from BookStoreApplication.onCreate at startup. Runs without the lock, and an SQL
	  * failure is printed and ignored.
	  */
	 public final void markDownloadsPaused() {

	        SQLiteDatabase db = dbHelper.getWritableDatabase();
	        // state 1 (downloading) becomes state 2 (paused)
	        String sql = "update DownBook set state=2 where bookId in (select bookId from DownBook where state=1)";
	        try {
	            db.execSQL(sql);
	        } catch (SQLException e) {
	            e.printStackTrace();
	        }
	        finally {
	            if (db != null)
	                db.close();
	        }
	    }
	 
	 /**
	  * Stores the reading position. Chapter index and position go into the SQL text, and only the
	  * id is bound. An id with no row gets no insert, so nothing is stored.
	  */
	 public final void updateReadProgress(BookInfoVO bookInfo) {

	        SQLiteDatabase db = dbHelper.getWritableDatabase();
	        String sql = "update DownBook set chaptersIndex = " + bookInfo.getChaptersIndex() + ","
	                +"readPos = " + bookInfo.getReadPos()+" where bookId = ?";

	        try {
	            db.execSQL(sql, new Object[]{bookInfo.getId()});
	        } catch (SQLException e) {
	            e.printStackTrace();
	        }
	        finally {
	            if (db != null)
	                db.close();
	        }
	    }
	 
	 /**
	  * Same delete as deleteBook, but a failure is printed and swallowed instead of thrown.
	  */
	 public final void removeBook(String bookId){
	        synchronized (lock) {
	            String sql = "DELETE FROM DownBook WHERE bookId = ?";
	            SQLiteDatabase db = dbHelper.getWritableDatabase();
	            try {
	                db.execSQL(sql, new Object[]{bookId});
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            finally {
	                if (db != null)
	                    db.close();
	            }
	        }
	    }
	 
	 /**
	  * Stamps lastReadTime with SQLite's datetime(), so countUnreadFinished stops counting this
	  * book. Runs without the lock.
	  */
	 public final void markLastRead(String bookId) {
	        String sql = "update DownBook set lastReadTime=datetime() where bookId=?";
	        SQLiteDatabase db = dbHelper.getWritableDatabase();
	        try {
	            db.execSQL(sql, new Object[]{bookId});
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        finally {
	            if (db != null)
	                db.close();
	        }
	    }
}
