/*
 * Sets up app-wide state when the process starts. onCreate stores this object as the shared
 * instance, enables downloads in ResumeDownloadService and computes the root and cover paths. It
 * installs the crash handler only when the app is not debuggable, then marks unfinished downloads
 * as paused through BookDao. The static helpers build folders under external storage, creating
 * them when missing. They throw BookStoreException when external storage is absent.
 */
package com.valvadex.bookstore;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.valvadex.bookstore.base.error.BookStoreException;
import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;
import com.valvadex.bookstore.service.ResumeDownloadService;
import com.valvadex.bookstore.util.CrashHandler;

import java.io.File;
import java.io.IOException;

public class BookStoreApplication extends Application {

    /**
     * Created lazily in onCreate and kept for the life of the application object.
     */
    DatabaseHelper dbHelper;
    BookDao bookDao;

    /**
     * 负责使用单例模式来存储一些项目公用的信息
     */

    private static BookStoreApplication instance;


    /**
     * Null until initPaths runs; onCreate calls it before anything reads these paths.
     */
    private String rootPath;

    private String coverPath;




    /**
     * Returns the CrashLog folder under the storage root. The mkdirs result is not checked, so the
     * path comes back even if the folder could not be made.
     */
    public static String getCrashLogDir() throws BookStoreException {
        String path = getStorageRoot() + File.separator + "CrashLog";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * Same pattern as getCrashLogDir, for a caches folder under the storage root.
     */
    public static String getCachesDir() throws BookStoreException {
        String path = getStorageRoot() + File.separator + "caches";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }
    /**
     * onCreate stores the running Application here, so callers after startup get that object.
     */
    public static BookStoreApplication getInstance(){
        if(instance==null){
            instance = new BookStoreApplication();
        }
        return instance;
    }
    /**
     * 获取本地存储根目录
     */
    private static String getStorageRoot() throws BookStoreException {
        // Fails with BookStoreException when there is no external storage directory, or when it
        // does not exist.
        if (Environment.getExternalStorageDirectory() == null || !Environment.getExternalStorageDirectory().exists()) {
            throw new BookStoreException();
        }
        String rootpath = Environment.getExternalStorageDirectory() +
                File.separator + ".com.valvadex.bookstore";
        File dir = new File(rootpath);
        // A .nomedia file is only tried when the folder is created by this call. Failing to create
        // it is printed and ignored.
        if (!dir.exists()) {
            dir.mkdirs();
            File nomediaFile = new File(rootpath, ".nomedia");
            if (!nomediaFile.exists()) {
                try {
                    nomediaFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return rootpath;
    }

    public final String getCoverPath()
    {
        return this.coverPath;
    }

    public final String getRootPath()
    {
        return this.rootPath;
    }

    /**
     * This root is a different directory from the one getStorageRoot builds. Neither path is
     * created on disk here.
     */
    public final void initPaths()
    {
        this.rootPath = (Environment.getExternalStorageDirectory() + File.separator + "com.zcom.bookstore");
        this.coverPath = (this.rootPath + File.separator + "magazinecover");
    }


    @Override
    public void onCreate() {

        super.onCreate();
        // Set first, so that later code reaching getInstance, such as BookDao.insertBook reading
        // getRootPath, gets this application.
        BookStoreApplication.instance=this;

        ResumeDownloadService.downloadEnabled = true;
        this.initPaths();
        int flags;
        try {
            flags = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.flags;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Falling back to 0 treats the app as not debuggable, so the crash handler gets
            // installed.
            flags = 0;
        }
        // The crash handler is installed only when FLAG_DEBUGGABLE is clear.
        if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(this);
        }
        if (dbHelper == null)
            dbHelper = new DatabaseHelper(this);
        if (bookDao == null)
            bookDao = new BookDao(dbHelper);
        //把所有没下载完的任务标记未暂停状态
        bookDao.markDownloadsPaused();


    }


}
