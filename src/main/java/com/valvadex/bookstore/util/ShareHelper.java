/*
 * Opens the system chooser to share a text, attaching an image file as a stream when the given
 * path names an existing file.
 */
package com.valvadex.bookstore.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 分享：系统的分享选择框（ACTION_SEND），带上文字和图片文件
 */
public final class ShareHelper {

	private final Activity activity;

	public ShareHelper(Activity activity) {
		this.activity = activity;
	}

	/** 分享文字；图片文件存在时一并附上 */
	public void share(String text, String imagePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		File image = imagePath == null ? null : new File(imagePath);
		// A null path, a missing file or a directory all fall back to a plain-text share without a
		// stream.
		if (image != null && image.isFile()) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
		} else {
			intent.setType("text/plain");
		}
		// Wrapping in a chooser shows the app picker each time instead of using a remembered
		// default.
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}
}
