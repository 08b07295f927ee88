/*
 * Downloads one book's file into "<tmpDir>/<id>.tmp", resuming from the byte count saved in
 * "<id>.info". It then moves the finished file to the book's local path and, for a non-zero file
 * type, copies it under "<root>/<id>". call() runs download(), removes the task from
 * service.futures and lets the service stop if idle. Each pass of download() reads or fetches the
 * lengths and sends a Range request; readStream writes the body at the saved offset, saving
 * progress, refreshing the notification and broadcasting. The outcome is posted to
 * ResumeDownloadService.onDownloadResult on the service handler: 0 for success, 1 for failure, 2
 * for cancel.
 */
package com.valvadex.bookstore.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.valvadex.bookstore.BookStoreApplication;
import com.valvadex.bookstore.R;
import com.valvadex.bookstore.activity.BookStoreActivity;
import com.valvadex.bookstore.file.SeekableFileWriter;
import com.valvadex.bookstore.net.HttpStreamTask;
import com.valvadex.bookstore.net.RequestParcelable;
import com.valvadex.bookstore.config.AppSettings;
import com.valvadex.bookstore.util.FileUtils;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;

final class BookDownloadTask extends HttpStreamTask implements Callable {
	/**
	 * Built on the first updateNotification call of a pass and reset to null in download()'s
	 * finally, so each pass rebuilds it.
	 */
	private Notification notification;

	private String infoPath;
	private String tempPath;
	BookInfoVO bookInfo;
	private int progress = 0;

	/**
	 * Total file length in bytes; a -1 or -2 from fetchContentLength ends the download as a
	 * failure.
	 */
	long totalLength = 0;
	/**
	 * Bytes already in the temp file; it sets the Range start and the writer's offset, and
	 * readStream adds each chunk to it.
	 */
	long downloadedBytes = 0;

	File infoFile;
	DataOutputStream infoOutput;

	/**
	 * Set when the info file is missing, unreadable or holds a zero total, which forces a fresh
	 * length fetch and a restart from byte 0.
	 */
	boolean needsLength = true;
	SeekableFileWriter writer = null;
	final ResumeDownloadService service;

	BookDownloadTask(ResumeDownloadService svc, BookInfoVO info) {
		super(false);
		this.service = svc;
		this.bookInfo = info;
	}

	@Override
	protected void onResponse(HttpResponse response) {

	}

	/**
	 * Returns -2 for an HTTP status of 400 or more, and the Content-Length value when a header
	 * with that name (any case) is found. It returns -1 when no such header exists or any
	 * exception occurs, including a length too big for Integer.parseInt.
	 */
	private static long fetchContentLength(String url) {
		int result = -1;
		try {
			URL uri = new URL(url);
			HttpURLConnection mHttpURLConnection = (HttpURLConnection) uri.openConnection();
			int response = mHttpURLConnection.getResponseCode();
			if (response >= 400) {
				return -2;
			}
			String header;
			// Index 0 holds the status line with a null key, so the scan starts at 1 and stops at
			// the first null key.
			for (int i = 1;; i++) {
				header = mHttpURLConnection.getHeaderFieldKey(i);
				if (header == null) {
					break;
				}
				if (header.equalsIgnoreCase("content-length")) {
					String result_header = mHttpURLConnection.getHeaderField(header);
					result = Integer.parseInt(result_header);
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The first call after a reset builds the notification and its click intent; later calls only
	 * move the progress bar. Every call also records progress in AppSettings.downloadProgress and
	 * broadcasts the id, progress and byte counts.
	 */
	private void updateNotification(final BookInfoVO bookInfo) {
		// 根據下載進度更新notification
		if (notification == null) {
			notification = new Notification(R.drawable.downloading_notification_icon, bookInfo.getTitile() + service.getResources().getString(R.string.zhengzaixiazai), System.currentTimeMillis());
			// 找到notification顯示的layout
			RemoteViews contentView = new RemoteViews(service.getPackageName(), R.layout.downloading_notification_layout);
			// 更新目前進度顯示
			contentView.setProgressBar(R.id.pb, 100, progress, false);
			if (null != bookInfo.getIcon()) {
				contentView.setImageViewBitmap(R.id.book_icon, bookInfo.getIcon());
			}
			contentView.setCharSequence(R.id.bookName, "setText", bookInfo.getTitile());
			contentView.setCharSequence(R.id.progress_text, "setText", progress + "%");
			notification.contentView = contentView;
			// 設置點擊notification事件
			Intent i = new Intent(service, BookStoreActivity.class);// 跳回書城
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			notification.contentIntent = PendingIntent.getActivity(service, 0, i, 0);
		} else {
			notification.contentView.setProgressBar(R.id.pb, 100, progress, false);
		}
		notification.contentView.setCharSequence(R.id.progress_text, "setText", progress + "%");
		// The id comes from getDownloadNotifyId, so each call replaces the same notification
		// instead of adding one.
		service.notificationManager.notify(bookInfo.getDownloadNotifyId(), notification);
		// 記錄下載進度
		AppSettings.downloadProgress.put(bookInfo.getId(), progress);
		Intent intent = new Intent("book_download_state_broadcast_intent_filter");
		Bundle bundle = new Bundle();
		bundle.putString("id", bookInfo.getId());
		bundle.putInt("progress", progress);
		bundle.putInt("max_progress", 100);
		bundle.putLong("bps", bookInfo.getBps());
		bundle.putLong("downloadedByte", bookInfo.getDownloadedByte());
		bundle.putLong("fileByte", bookInfo.getFileByte());
		intent.putExtras(bundle);
		service.sendBroadcast(intent);
	}

	/**
	 * Returns the bookInfo it was given, or null if that is null; the outcome is the state set on
	 * it and the code posted to the handler.
	 */
	private BookInfoVO download() {
		if (bookInfo == null) {
			return bookInfo;
		}
		// 取消下載通知
		if (bookInfo != null && bookInfo.getDownloadNotifyId() >= 0) {
			// Clears any notification left under this book's id before progress starts.
			service.notificationManager.cancel(bookInfo.getDownloadNotifyId());
		}
		// Each pass re-reads the info file, so a pass that ended short resumes from the last saved
		// count, not from the exact byte where it stopped.
		for (int redirects = 0; redirects < ResumeDownloadService.maxDownloads; redirects++) {
			tempPath = service.tmpDir + File.separator + bookInfo.getId() + ".tmp";
			infoPath = service.tmpDir + File.separator + bookInfo.getId() + ".info";
			infoFile = new File(infoPath);
			// The info file holds two longs: the downloaded bytes, then the total length.
			if (infoFile.exists()) {
				// 讀取info中的已下載長度與總長度,總長度為0時重新取得
				needsLength = false;
				DataInputStream dis = null;
				try {
					dis = new DataInputStream(new FileInputStream(infoFile));
					downloadedBytes = dis.readLong();
					totalLength = dis.readLong();
					dis.close();
				} catch (Exception e) {
					e.printStackTrace();
					downloadedBytes = 0;
					totalLength = 0;
				}
				if (totalLength == 0) {
					downloadedBytes = 0;
					needsLength = true;
				}
			} else {
				downloadedBytes = 0;
				totalLength = 0;
				needsLength = true;
			}
			// 根據url抓取檔案資訊
			if (needsLength) {
				totalLength = fetchContentLength(bookInfo.getDownloadUrl());
				// -1 and -2 are handled alike: state 4, temp files removed and failure code 1
				// posted.
				if (totalLength == -1) {
					bookInfo.setDownloadState(4);
					service.deleteTempFiles(bookInfo);
					service.handler.post(new Runnable() {
						@Override
						public void run() {
							ResumeDownloadService.onDownloadResult(service, bookInfo, 1);
						}
					});
					return bookInfo;
				} else if (totalLength == -2) {
					bookInfo.setDownloadState(4);
					service.deleteTempFiles(bookInfo);
					service.handler.post(new Runnable() {
						@Override
						public void run() {
							ResumeDownloadService.onDownloadResult(service, bookInfo, 1);
						}
					});
					return bookInfo;
				}
			}
			bookInfo.setFileByte(totalLength);
			// 斷點下載
			String range = "bytes=" + downloadedBytes + "-";
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("RANGE", range);
			request = new RequestParcelable(bookInfo.getDownloadUrl());
			request.setHeaders(headers);
			try {
				// Example: 250 of 1000 bytes gives progress 25.
				progress = (int) (((double) downloadedBytes / (double) totalLength) * 100.0D);
				updateNotification(bookInfo);
				// Opening the writer at downloadedBytes makes new data land right after the kept
				// bytes.
				writer = new SeekableFileWriter(tempPath, downloadedBytes);
				execute();
				writer.close();
				File f = new File(tempPath);
				// A short file starts another pass; the finally block still runs first, closing
				// the writer and clearing the notification.
				if (f.length() < totalLength) {
					continue;
				} else {
					// 下載完成，將temp更名
					File newFile = new File(bookInfo.getLocalEpub());
					f.renameTo(newFile);
					if (infoFile != null) {
						infoFile.delete();
					}
					try {
						// An EPUB stays where the reader opens it; a magazine zip is unpacked into <root>/<id>.
						if (bookInfo.getFiletype() != 0) {
							String localEpubPath = bookInfo.getLocalEpub();
							String id = bookInfo.getId();
							FileUtils fu = new FileUtils();
							fu.copy(localEpubPath, BookStoreApplication.getInstance().getRootPath() + File.separator + id);
							File tempFile = new File(localEpubPath);
							if (tempFile.exists()) {
								tempFile.delete();
							}
						}
						// 更新資料狀態
						bookInfo.setDownloadState(3);
					} catch (Exception e) {
						e.printStackTrace();
						bookInfo.setDownloadState(4);
					}
					// A failed unpack is reported as a failure (1), not as success.
					final int result = bookInfo.getDownloadState() == 3 ? 0 : 1;
					service.handler.post(new Runnable() {
						@Override
						public void run() {
							ResumeDownloadService.onDownloadResult(service, bookInfo, result);
						}
					});
					service.deleteTempFiles(bookInfo);
					return bookInfo;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 使用者取消下載
				if ("DOWNLOAD_STATE_IS_CANCLED".equals(e.getMessage())) {
					service.handler.post(new Runnable() {
						@Override
						public void run() {
							ResumeDownloadService.onDownloadResult(service, bookInfo, 2);
						}
					});
					return bookInfo;
				}
			} finally {
				if (writer != null) {
					writer.close();
				}
				notification = null;
			}
		}
		// 下載失敗
		service.handler.post(new Runnable() {
			@Override
			public void run() {
				ResumeDownloadService.onDownloadResult(service, bookInfo, 1);
			}
		});
		return bookInfo;
	}

	/**
	 * 讀取回應串流並寫入暫存檔，定期保存進度
	 */
	@Override
	protected void readStream(InputStream status, long contentLength)
			throws Exception {
		// With no positive content length, nothing is written and progress stays as it was.
		if (contentLength <= 0) {
			return;
		}
		byte[] buf = new byte[8192];
		int numRead = 0;
		long lastTime = System.currentTimeMillis();

		while ((numRead = status.read(buf)) != -1) {
			// 取消下載
			if (Thread.currentThread().isInterrupted()) {
				throw new Exception("DOWNLOAD_STATE_IS_CANCLED");
			}
			// A failed write (say, a full disk) ends this pass before its bytes are counted.
			if (writer.write(buf, numRead) < 0) {
				throw new Exception("DOWNLOAD_STATE_IS_FAILED");
			}
			downloadedBytes += numRead;
			// Receiving more bytes than the known total removes the temp files and fails this
			// pass.
			if (downloadedBytes > totalLength) {
				service.deleteTempFiles(bookInfo);
				throw new Exception("DOWNLOAD_STATE_IS_FAILED");
			}
			progress = (int) (((double) downloadedBytes / (double) totalLength) * 100.0D);
			// 每1.5秒保存進度並更新通知
			long now = System.currentTimeMillis();
			// Saving at most every 1.5 seconds keeps the info file, which is rewritten from the
			// start each time, close to the written data without a write per chunk.
			if ((now - lastTime) > 1500) {
				try {
					infoOutput = new DataOutputStream(new FileOutputStream(infoFile));
					infoOutput.writeLong(downloadedBytes);
					infoOutput.writeLong(totalLength);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (infoOutput != null) {
						try {
							infoOutput.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						infoOutput = null;
					}
				}
				// 每秒bps
				if (bookInfo.getDownloadedByte() > 0) {
					// The multiply runs before the division, so 1000 bytes over 1600 ms gives 625.
					bookInfo.setBps((downloadedBytes - bookInfo.getDownloadedByte()) * 1000L / (now - lastTime));
				} else {
					bookInfo.setBps(-1L);
				}
				// This saved count is the baseline for the next bps sample.
				bookInfo.setDownloadedByte(downloadedBytes);
				lastTime = now;
				updateNotification(bookInfo);
			}
		}
		// Set after the stream ends; no notification is sent for this value here.
		progress = 100;
	}

	@Override
	public Object call() {
		BookInfoVO bookEpub = download();
		// The removal comes before stopIfIdle, so this task is no longer in futures when that
		// check runs.
		service.futures.remove(bookInfo.getId());
		service.stopIfIdle();
		return bookEpub;
	}
}
