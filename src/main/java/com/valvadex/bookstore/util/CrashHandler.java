package com.valvadex.bookstore.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.valvadex.bookstore.BookStoreApplication;
import com.valvadex.bookstore.activity.CrashReportActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 未捕获异常的处理：把异常写成 .log 放进 crash log 目录（下次进首页时由 CrashReportService 上传），
 * 打开 CrashReportActivity，再交给系统默认的处理结束进程
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;

	private Context context;

	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		// 只在第一次 init 时记下原来的默认处理；再次 init 时默认处理可能已是自己，记下会一直调自己
		if (this.context == null) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		this.context = context;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashLog(ex);
		Intent intent = new Intent(context, CrashReportActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/** 写一个 .log 文件：时间、版本、机型、异常堆栈 */
	private void saveCrashLog(Throwable ex) {
		try {
			Date now = new Date();
			File file = new File(BookStoreApplication.getCrashLogDir(), "crash-" + now.getTime() + ".log");
			PrintWriter writer = new PrintWriter(new FileWriter(file));
			try {
				writer.println("time=" + now);
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				writer.println("versionName=" + info.versionName);
				writer.println("versionCode=" + info.versionCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			writer.println("model=" + Build.MODEL);
			writer.println("sdk=" + Build.VERSION.SDK_INT);
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
