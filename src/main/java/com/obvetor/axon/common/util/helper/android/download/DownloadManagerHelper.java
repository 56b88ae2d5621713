/*
 * Queues a system DownloadManager download of a URL into a named file at the top of external
 * storage and returns its task ID. It returns 0 when no download manager is available. Any
 * existing file with that name is deleted first, and a toast tells the user the download has
 * started.
 */
package com.obvetor.axon.common.util.helper.android.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

/**
 * DownloadManager
 */
public class DownloadManagerHelper {

	/** 获取对应的系统服务对象：下载管理器 */
	public static final DownloadManager getDownloadManager(Context context) {
		Object object = context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager downloadManager = null;
		if (object instanceof DownloadManager) {
			downloadManager = (DownloadManager) object;
		}
		return downloadManager;
	}

	/** 针对URL的下载 */
	public static final long download(Context context, String url, String filename) {
		long taskID = 0L;
		DownloadManager downloadManager = getDownloadManager(context);

		if (downloadManager != null) {
			Uri downloadURI = Uri.parse(url);
			// This path must match the destination URI set below, since only this file is cleared
			// before the download.
			File apkFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + filename);
			if (apkFile.exists()) {
				apkFile.delete();
			}
			DownloadManager.Request request = new DownloadManager.Request(downloadURI);
			request.setTitle("正在下载……");
			request.setDestinationUri(Uri.parse(Uri.fromFile(Environment.getExternalStorageDirectory()).toString() + File.separator + filename));
			Toast.makeText(context, "开始下载更新包，请稍后……", Toast.LENGTH_LONG).show();
			// enqueue returns the ID needed to query or cancel the download later. A result of 0
			// from this method means nothing was queued.
			taskID = downloadManager.enqueue(request);
		}
		return taskID;
	}
}
