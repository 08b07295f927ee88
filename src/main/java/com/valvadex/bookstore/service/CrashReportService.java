/*
 * Service that starts a CrashLogUploader thread for each start request whose action is
 * crash_report_action; onCreate resolves the directory that thread reads, and the thread stops the
 * service.
 */
package com.valvadex.bookstore.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valvadex.bookstore.BookStoreApplication;
import com.valvadex.bookstore.base.error.BookStoreException;

/**
 * crash log上报服务
 * 
 */
public class CrashReportService extends Service{
	
	/**
	 * Stays null if getCrashLogDir throws.
	 */
	String logDirectory;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			getApplication();
			logDirectory = BookStoreApplication.getCrashLogDir();
		} catch (BookStoreException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		String action = intent.getAction();
		if("crash_report_action".equals(action)){
			new CrashLogUploader(this).start();
		}
	}
	
}
