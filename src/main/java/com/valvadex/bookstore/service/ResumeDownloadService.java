/*
 * Runs book downloads as a background service. onStart reads an ops code and a BookInfoVO from the
 * intent extras, then starts, stops, deletes, resumes or cancels downloads. Each download is a
 * BookDownloadTask on a two-thread pool, and its Future is kept in futures under the book id;
 * state changes are written to BookDao. Outcomes go through the static onDownloadResult, which
 * writes the final state, posts a notification and broadcasts progress and state. stopIfIdle posts
 * a StopServiceTask once futures is empty, and onDestroy shuts the pool and closes the database.
 */
package com.valvadex.bookstore.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.valvadex.bookstore.BookStoreApplication;
import com.valvadex.bookstore.R;
import com.valvadex.bookstore.activity.ArticleCurlPageActivity;
import com.valvadex.bookstore.activity.BookStoreActivity;
import com.valvadex.bookstore.activity.EpubActivity;
import com.valvadex.bookstore.config.AppSettings;
import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 断点续传下载
 */
public class ResumeDownloadService extends Service {

	/**
	 * Static, so it outlives the instance; onCreate resets it to true. While it is false, a stop
	 * result (2) only clears its notification, with no stopped notice, state write or broadcast.
	 */
	public static boolean downloadEnabled = true;
	/**
	 * Book ids whose stop result is reported as a removal: onDownloadResult drops the id and
	 * broadcasts state 6 instead of posting the stopped notice.
	 */
	public static HashMap<String, BookInfoVO> pendingRemovals = new HashMap<String, BookInfoVO>();
	public static int maxDownloads = 3;

	/**
	 * Pool size of the fixed executor: at most two downloads run at once, and further submissions
	 * wait in its queue.
	 */
	private int threadCount = 2;
	private ThreadPoolExecutor executor;

	private String rootDir;
	private String downloadDir;
	private String nomediaDir;
	/**
	 * Set to <root>tmp with no trailing separator, which is why deleteTempFiles inserts one.
	 */
	String tmpDir;
	private DatabaseHelper dbHelper;
	BookDao downloadDao;
	/**
	 * Maps a book id to the Future of its BookDownloadTask. An entry whose future is neither
	 * cancelled nor done marks a live download. It is null after onDestroy, and the ops handlers
	 * check for that.
	 */
	HashMap<String, Future<BookInfoVO>> futures;

	// 定义通知管理器
	public NotificationManager notificationManager;

	/**
	 * Created with the instance, so posted runnables (completion toasts, StopServiceTask) run on
	 * the thread that constructed the service, not on the caller's thread.
	 */
	Handler handler = new DownloadHandler(this);

	/**
	 * Shared across books and overwritten by each ops 0 request; it is used only right after being
	 * set.
	 */
	String localEpubPath;

	@Override
	public IBinder onBind(Intent intent) {
		return new DownloadBinder(this);
	}

	public void onCreate() {
		// Reset here because the static flag keeps whatever value an earlier instance or caller
		// left.
		downloadEnabled = true;
		executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(threadCount);
		futures = new HashMap<String, Future<BookInfoVO>>();
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		dbHelper = new DatabaseHelper(this);
		downloadDao = new BookDao(dbHelper);

		// rootDir ends with a separator, so downloadDir equals it and a book file becomes
		// <root><id>.epub, e.g. <root>42.epub. Missing directories are created up front.
		rootDir = BookStoreApplication.getInstance().getRootPath() + File.separator;
		tmpDir = rootDir + "tmp";
		downloadDir = rootDir;
		nomediaDir = rootDir + ".nomedia";
		File downloadFile = new File(downloadDir);
		if (!downloadFile.exists())
			downloadFile.mkdirs();
		File tmpFile = new File(tmpDir);
		if (!tmpFile.exists())
			tmpFile.mkdirs();
		File nomediaFile = new File(nomediaDir);
		if (!nomediaFile.exists())
			nomediaFile.mkdirs();

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
	}

	public void onDestroy() {

		if (executor != null) {
			// shutdown refuses new tasks but does not interrupt ones already submitted.
			executor.shutdown();
			executor = null;
		}
		if (futures != null) {
			futures.clear();
			// With futures null, later ops handlers and stopIfIdle skip their map work.
			futures = null;
		}
		dbHelper.close();
		dbHelper = null;
	}

	public void onStart(Intent intent, int startId) {
		// Intents without extras are ignored, even when the action matches.
		if (intent != null && intent.getExtras() != null) {
			Bundle extraBundle = intent.getExtras();
			String action = intent.getAction();
			BookInfoVO vo = null;
			// getInt yields 0 when "ops" is absent, so such an intent is handled as a start
			// request.
			int ops = extraBundle.getInt("ops");
			// May be null: ops 0, 1 and 2 return on null, while 4 and 10 don't use it.
			vo = extraBundle.getParcelable("TaskVO");
			if ("book_download_action".equals(action)) {
				switch (ops) {
				case 0:
					if (vo == null)
						return;
					System.out.println("开始下载");
					// Filetype 0 saves as .epub and any other value as .zip; e.g. id 42 with
					// filetype 1 gives <root>42.zip. The case then breaks to startDownload below.
					if (vo.getFiletype() == 0) {
						localEpubPath = downloadDir + vo.getId() + ".epub";
					} else {
						localEpubPath = downloadDir + vo.getId() + ".zip";
					}
					System.out.println("===========getDownloadUrl============" + vo.getDownloadUrl());
					vo.setLocalEpub(localEpubPath);
					break;
				case 1:
					if (vo == null)
						return;
					System.out.println("停止下载");
					if (futures != null) {
						Future<BookInfoVO> future = futures.get(vo.getId());
						if (future != null) {
							// Only a live future is cancelled and marked state 2, but the map
							// entry is removed either way. The notification id is the book id
							// parsed as an int, so a non-numeric id throws NumberFormatException.
							if (!future.isCancelled() && !future.isDone()) {
								future.cancel(true);
								notificationManager.cancel(Integer.parseInt(vo.getId()));
								downloadDao.updateDownloadState(vo.getId(), 2);
							}
						}
						futures.remove(vo.getId());
					}
					// Posts a stop once no entries remain.
					stopIfIdle();
					return;
				case 2:
					if (vo == null)
						return;
					System.out.println("删除下载");
					if (futures != null) {
						Future<BookInfoVO> future = futures.get(vo.getId());
						// A live task is cancelled and reports state 6 as it stops. A stopped, failed or
						// finished row has no live task, so state 6 is reported here. The row becomes 6,
						// temp files and <root>/<id> are deleted, and the row is removed last.
						if (future == null || !future.cancel(true)) {
							onDownloadResult(this, vo, 2);
						}
						downloadDao.updateDownloadState(vo.getId(), 6);
						deleteTempFiles(vo);
						// 删除已完成的文件
						File localDownLoad = new File(rootDir + vo.getId());
						if (localDownLoad.exists()) {
							localDownLoad.delete();
						}
						// The saved book file (<id>.epub or <id>.zip) goes too.
						if (vo.getLocalEpub() != null) {
							new File(vo.getLocalEpub()).delete();
						}
						// 删除通知
						notificationManager.cancel(Integer.parseInt(vo.getId()));
						// Removing the entry lets stopIfIdle below stop the service when this was
						// the last one.
						futures.remove(vo.getId());
						// 删除数据库
						downloadDao.removeBook(vo.getId());
					}
					stopIfIdle();
					return;
				case 3:
					return;
				case 4:
					resumePendingDownloads();
					return;
				case 10:
					cancelAllDownloads();
					return;
				// Unknown ops codes that carry a book also reach startDownload, keeping whatever
				// local path the VO already has.
				default:
					break;
				}
				if (vo == null)
					return;
				startDownload(vo);
			}
		}
	}

	private void startDownload(BookInfoVO vo) {
		// Submits only when this id has no live future, meaning it is absent, cancelled or done; a
		// repeated start for a running book does nothing.
		if (futures == null || futures.get(vo.getId()) == null || futures.get(vo.getId()).isCancelled()
				|| futures.get(vo.getId()).isDone()) {
			// State 1 is saved and broadcast before submission, so the row and UI show the
			// download as started even while it waits for a pool thread.
			vo.setDownloadState(1);
			downloadDao.saveBook(vo);
			// 发送下载状态改变通知到应用程序用户界面进行更新
			Intent intent = new Intent("book_download_state_change_broadcast_intent_filter");
			Bundle bundle = new Bundle();
			bundle.putString("id", vo.getId());
			bundle.putInt("download_state", 1);
			bundle.putString("download_localDownLoad", vo.getLocalEpub());
			intent.putExtras(bundle);
			sendBroadcast(intent);
			BookDownloadTask task = new BookDownloadTask(this, vo);
			Future future = executor.submit(task);
			futures.put(vo.getId(), future);
		}
	}

	/**
	 * 恢复所有下载
	 */
	private void resumePendingDownloads() {
		// Restarts rows in states 4, 0 and 1. A failure writes 4 and startDownload writes 1, so
		// downloads that failed or never reported a result are picked up.
		int state[] = { 4, 0, 1 };
		Vector<BookInfoVO> waitDownloadBooks = null;
		waitDownloadBooks = downloadDao.getBooksByState(state);
		if (waitDownloadBooks != null && waitDownloadBooks.size() > 0) {
			for (BookInfoVO vo : waitDownloadBooks) {
				if (futures == null || futures.get(vo) == null) {
					// startDownload repeats its own live-future check by id, so a book already
					// running is not submitted twice.
					startDownload(vo);
				}
			}
		}
		// Clears all notifications the app has shown, completion notices included.
		notificationManager.cancelAll();
	}

	/**
	 * 暂停所有下载
	 */
	private void cancelAllDownloads() {
		if (futures == null)
			return;
		// The loop only reads the map; clearing it after the loop avoids changing it during
		// iteration.
		Iterator<String> iterator = futures.keySet().iterator();
		while (iterator.hasNext()) {
			String id = iterator.next();
			Future<BookInfoVO> future = futures.get(id);
			if ((future != null && (!future.isCancelled()) && (!future.isDone()))) {
				future.cancel(true);
				notificationManager.cancel(Integer.parseInt(id));
				// Only live downloads get state 2; finished or cancelled ones keep their rows
				// unchanged.
				downloadDao.updateDownloadState(id, 2);
			}
		}
		// Every entry is dropped, so stopIfIdle below posts a stop.
		futures.clear();
		stopIfIdle();
	}

	/**
	 * 处理下载结果：0 完成，1 失败，2 停止
	 */
	static void onDownloadResult(ResumeDownloadService service, BookInfoVO vo, int result) {
		// result 0 = done: the row gets state 3 and its local path. With fewer than 2 unread, a
		// single-book notice opens it as the shelf does (EpubActivity, or ArticleCurlPageActivity for
		// a magazine). Otherwise a count notice opens BookStoreActivity with notificationType 2.
		if (result == 0) {
			service.downloadDao.updateDownloadState(vo.getId(), 3);
			service.downloadDao.updateLocalPath(vo.getId(), vo.getLocalEpub());
			service.notificationManager.cancel(Integer.parseInt(vo.getId()));
			// The toast is posted to the service handler rather than shown from the caller's
			// thread.
			service.handler.post(new DownloadCompleteToast(service, vo));
			int unreadCount = service.downloadDao.countUnreadFinished();
			// E.g. one unread finished book shows the single-book notice, and two or more show the
			// count notice. Both use the fixed id -999999, so each new completion replaces the
			// previous notice instead of stacking.
			if (unreadCount < 2) {
				Notification notification = new Notification(R.drawable.downloading_notification_icon,
						service.getResources().getString(R.string.xiazaichenggong), System.currentTimeMillis());
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				RemoteViews views = new RemoteViews(service.getPackageName(),
						R.layout.download_finish_notification_layout);
				if (vo.getIcon() != null) {
					views.setImageViewBitmap(R.id.book_icon, vo.getIcon());
				} else {
					views.setImageViewResource(R.id.book_icon, R.drawable.downloading_notification_icon);
				}
				views.setTextViewText(R.id.bookName, service.getResources().getString(R.string.xiazaichenggong));
				views.setCharSequence(R.id.bookName, "setText", vo.getTitile());
				views.setCharSequence(R.id.progress_result_text, "setText",
						service.getResources().getString(R.string.xiazaichenggong));
				notification.number = unreadCount;
				notification.contentView = views;
				Intent intent = new Intent(service, vo.getFiletype() == 0 ? EpubActivity.class : ArticleCurlPageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("BookID", vo.getId());
				// The request code is the book id, so each book keeps its own PendingIntent and
				// FLAG_UPDATE_CURRENT refreshes its BookID extra.
				notification.contentIntent = PendingIntent.getActivity(service, Integer.parseInt(vo.getId()), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				service.notificationManager.notify(-999999, notification);
			} else {
				service.notificationManager.cancel(-999999);
				Notification notification = new Notification(R.drawable.downloading_notification_icon,
						service.getResources().getString(R.string.ninyou) + unreadCount
								+ service.getResources().getString(R.string.benweiduzazhi),
						System.currentTimeMillis());
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				RemoteViews views = new RemoteViews(service.getPackageName(),
						R.layout.download_finish_more_notification_layout);
				views.setImageViewResource(R.id.book_icon, R.drawable.downloading_notification_icon);
				views.setTextViewText(R.id.bookName, service.getResources().getString(R.string.ninyou) + unreadCount
						+ service.getResources().getString(R.string.benweiduzazhi));
				notification.number = unreadCount;
				notification.contentView = views;
				Intent intent = new Intent(service, BookStoreActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				Bundle bundle = new Bundle();
				bundle.putInt("notificationType", 2);
				intent.putExtras(bundle);
				notification.contentIntent = PendingIntent.getActivity(service, 2, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				service.notificationManager.notify(-999999, notification);
			}
			// Records 100 in the shared progress map, then broadcasts progress 100 of 100 with bps
			// -1, followed by the state-3 change, in that order.
			AppSettings.downloadProgress.put(vo.getId(), 100);
			Intent intent = new Intent("book_download_state_broadcast_intent_filter");
			Bundle bundle = new Bundle();
			bundle.putString("id", vo.getId());
			bundle.putInt("progress", 100);
			bundle.putInt("max_progress", 100);
			bundle.putLong("bps", -1L);
			bundle.putLong("downloadedByte", vo.getDownloadedByte());
			bundle.putLong("fileByte", vo.getFileByte());
			intent.putExtras(bundle);
			service.sendBroadcast(intent);
			Intent stateIntent = new Intent("book_download_state_change_broadcast_intent_filter");
			Bundle stateBundle = new Bundle();
			stateBundle.putString("id", vo.getId());
			stateBundle.putInt("download_state", 3);
			stateBundle.putString("download_localDownLoad", vo.getLocalEpub());
			stateIntent.putExtras(stateBundle);
			service.sendBroadcast(stateIntent);
		} else if (result == 1) {
			// Failure writes and broadcasts state 4. Its progress broadcast carries -1 where a
			// stop carries -2, so receivers can tell the two apart.
			service.notificationManager.cancel(Integer.parseInt(vo.getId()));
			Notification notification = new Notification(R.drawable.downloading_notification_icon,
					service.getResources().getString(R.string.xiazaishibai), System.currentTimeMillis());
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.download_finish_notification_layout);
			if (vo.getIcon() != null) {
				views.setImageViewBitmap(R.id.book_icon, vo.getIcon());
			} else {
				views.setImageViewResource(R.id.book_icon, R.drawable.downloading_notification_icon);
			}
			views.setCharSequence(R.id.bookName, "setText", vo.getTitile());
			views.setCharSequence(R.id.progress_result_text, "setText",
					service.getResources().getString(R.string.xiazaishibai));
			notification.contentView = views;
			Intent intent = new Intent(service, BookStoreActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("notificationType", 3);
			// The failure and stopped notices both use request code 3 with the same target, so
			// they share one PendingIntent.
			notification.contentIntent = PendingIntent.getActivity(service, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			service.notificationManager.notify(vo.getDownloadNotifyId(), notification);
			// State 4 is one of the values resumePendingDownloads later restarts.
			service.downloadDao.updateDownloadState(vo.getId(), 4);
			Intent progressIntent = new Intent("book_download_state_broadcast_intent_filter");
			Bundle bundle = new Bundle();
			bundle.putString("id", vo.getId());
			bundle.putInt("progress", -1);
			bundle.putInt("max_progress", 100);
			bundle.putLong("bps", -1L);
			bundle.putLong("downloadedByte", vo.getDownloadedByte());
			bundle.putLong("fileByte", vo.getFileByte());
			progressIntent.putExtras(bundle);
			service.sendBroadcast(progressIntent);
			Intent stateIntent = new Intent("book_download_state_change_broadcast_intent_filter");
			Bundle stateBundle = new Bundle();
			stateBundle.putString("id", vo.getId());
			stateBundle.putInt("download_state", 4);
			stateBundle.putString("download_localDownLoad", vo.getLocalEpub());
			stateIntent.putExtras(stateBundle);
			service.sendBroadcast(stateIntent);
		} else if (result == 2) {
			// Stop: the notice is cleared first, and nothing more happens while downloadEnabled is
			// false.
			service.notificationManager.cancel(vo.getDownloadNotifyId());
			if (downloadEnabled) {
				// A book not marked for removal gets a stopped notice under its parsed id, state 2
				// and a progress broadcast of -2.
				if (!pendingRemovals.containsKey(vo.getId())) {
					Notification notification = new Notification(R.drawable.downloading_notification_icon,
							service.getResources().getString(R.string.shoudongtingzhi), System.currentTimeMillis());
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					RemoteViews views = new RemoteViews(service.getPackageName(),
							R.layout.download_finish_notification_layout);
					if (vo.getIcon() != null) {
						views.setImageViewBitmap(R.id.book_icon, vo.getIcon());
					} else {
						views.setImageViewResource(R.id.book_icon, R.drawable.downloading_notification_icon);
					}
					views.setCharSequence(R.id.bookName, "setText", vo.getTitile());
					views.setCharSequence(R.id.progress_result_text, "setText",
							service.getResources().getString(R.string.shoudongtingzhi));
					notification.contentView = views;
					Intent intent = new Intent(service, BookStoreActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.putExtra("notificationType", 3);
					notification.contentIntent = PendingIntent.getActivity(service, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					service.notificationManager.notify(Integer.parseInt(vo.getId()), notification);
					service.downloadDao.updateDownloadState(vo.getId(), 2);
					Intent progressIntent = new Intent("book_download_state_broadcast_intent_filter");
					Bundle bundle = new Bundle();
					bundle.putString("id", vo.getId());
					bundle.putInt("progress", -2);
					bundle.putInt("max_progress", 100);
					bundle.putLong("bps", -1L);
					bundle.putLong("downloadedByte", vo.getDownloadedByte());
					bundle.putLong("fileByte", vo.getFileByte());
					progressIntent.putExtras(bundle);
					service.sendBroadcast(progressIntent);
					Intent stateIntent = new Intent("book_download_state_change_broadcast_intent_filter");
					Bundle stateBundle = new Bundle();
					stateBundle.putString("id", vo.getId());
					stateBundle.putInt("download_state", 2);
					stateBundle.putString("download_localDownLoad", vo.getLocalEpub());
					stateIntent.putExtras(stateBundle);
					service.sendBroadcast(stateIntent);
				} else {
					// A marked book consumes its entry and only broadcasts state 6; the row is not
					// touched here.
					pendingRemovals.remove(vo.getId());
					Intent intent = new Intent("book_download_state_change_broadcast_intent_filter");
					Bundle bundle = new Bundle();
					bundle.putString("id", vo.getId());
					bundle.putInt("download_state", 6);
					bundle.putString("download_localDownLoad", vo.getLocalEpub());
					intent.putExtras(bundle);
					service.sendBroadcast(intent);
				}
			}
		}
	}

	/**
	 * 删除临时文件
	 */
	final void deleteTempFiles(BookInfoVO vo) {
		// E.g. id 42 maps to <root>tmp/42.tmp and <root>tmp/42.info; a missing file is skipped.
		File localTmp = new File(tmpDir + File.separator + vo.getId() + ".tmp");
		if (localTmp.exists()) {
			localTmp.delete();
		}
		File localTmpInfo = new File(tmpDir + File.separator + vo.getId() + ".info");
		if (localTmpInfo.exists()) {
			localTmpInfo.delete();
		}
	}

	/**
	 * 确认可以停止service
	 */
	public final void stopIfIdle() {
		// Null means the service is already destroyed. A done future that is still mapped counts
		// as work and keeps the service running.
		if (futures == null || futures.size() > 0) {
			return;
		}
		// Posting defers stopSelf to the handler's queue instead of calling it inside the current
		// operation.
		handler.post(new StopServiceTask(this));
	}

}
