/*
 * Creates and versions the Bookstore.db schema, with three tables: MyBook, Settings and DownBook.
 * onUpgrade drops and rebuilds all three when the old version is 1, so stored books and settings
 * are lost. Any other old version is left untouched.
 */
package com.valvadex.bookstore.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

  public final class DatabaseHelper extends SQLiteOpenHelper {


    public DatabaseHelper(Context context) {
        // Schema version 1. Raising it makes SQLiteOpenHelper call onUpgrade with the previous
        // version as oldVersion.
        super(context, "Bookstore.db", null, 1);
    }

    /**
     * 当创建数据库的时候，顺便把表也创建吧
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE MyBook ( " +
                "BookId VARCHAR PRIMARY KEY, " +
                "BookName VARCHAR , " +
                "isBuy INTEGER ," +
                "chaptersIndex INTEGER ," +
                "readPos INTEGER" +
                ",IconPath VARCHAR,price VARCHAR);");
        // BookDao inserts into and reads this table by position, so the column order here is part
        // of its contract.
        db.execSQL("CREATE TABLE Settings ( textSize INTEGER, textColor INTEGER, screenOffTimes INTEGER, screenlight INTEGER)");
        // bookId is INTEGER PRIMARY KEY, so a second row with the same id is rejected. BookDao
        // reads the remaining columns by name in its select lists.
        db.execSQL("CREATE TABLE DownBook ( bookId INTEGER PRIMARY KEY, bookName VARCHAR ,img VARCHAR , bookDesc TEXT  , period VARCHAR,  state " +
                "INTEGER , lastReadTime DATE, epub VARCHAR,localEpub VARCHAR ,notifyId INTEGER,downloadFinishTime DATA,isbuy BOOLEAN,zhang,chaptersIndex INTEGER ,readPos INTEGER,filetype INTEGER);");


    }

    /**
     * 版本更新时执行
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 rebuilds the tables. onCreate recreates them empty.
        switch (oldVersion) {
            case 1:
                db.execSQL("DROP TABLE IF EXISTS MyBook");
                db.execSQL("DROP TABLE IF EXISTS Settings");
                db.execSQL("DROP TABLE IF EXISTS DownBook");
                onCreate(db);
                break;
            default:
                break;
        }

    }

}
