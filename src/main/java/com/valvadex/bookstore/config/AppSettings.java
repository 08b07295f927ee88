package com.valvadex.bookstore.config;

import java.util.HashMap;

/**
 * 全局设置
 */
public final class AppSettings {
	/** 设备注册返回的 phpsessid */
	public static String phpsessid;
	/** 各书的下载进度（百分比），以书 id 为键 */
	public static HashMap<String, Integer> downloadProgress = new HashMap<String, Integer>();
}
