/*
 * Tracks one download's lifecycle for DownloadService. Each callback updates the shared
 * DownloadBean's state and counters, then broadcasts the bean in a "wallpaper_brocast_download"
 * intent whose command extra names the event. Start marks the task manager busy, and success
 * clears that flag for non-apk files. Progress and rename persist the bean through
 * DownloadTaskManager, while success saves every download. lastBytes carries the byte position
 * between progress calls, so speed comes from the delta.
 */
package com.qihoo.haosou.download;

import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.haosou.constants.ImageBlockPrefs;
import com.qihoo.haosou.core.http.FileCallback;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.io.File;

class DownloadCallback extends FileCallback<File> {
	final DownloadService service;
	final DownloadBean bean;

	/**
	 * Set to bean.current at construction, so bytes already on disk from a resumed download are
	 * not counted as new.
	 */
	long lastBytes;

	DownloadCallback(DownloadService service, DownloadBean bean) {
		this.service = service;
		this.bean = bean;
		this.lastBytes = bean.current;
	}

	@Override
	public void onStart() {
		service.taskManager.setBusy(true);

		bean.downloadState = DownloadState.Pending;

		Intent broadcast = new Intent("wallpaper_brocast_download");
		broadcast.putExtra("wallpaper_conmmand_download",
				"wallpaper_start_download");
		broadcast.putExtra("wallpaper_id_bean", bean);
		service.sendBroadcast(broadcast);

		Logger.log("downlaod start");

		super.onStart();
	}

	@Override
	public void onProgress(long count, long current, long elapsedTime) {
		bean.count = count;
		bean.current = current;
		// A non-positive interval is replaced with FileCallback's default, which keeps the
		// division below from using zero or a negative time.
		if (elapsedTime <= 0L) {
			elapsedTime = getDefaultInterval();
		}

		// With elapsedTime in milliseconds this gives bytes per second: current 150000, lastBytes
		// 100000 and 500 ms give 50000 / 500 * 1000 = 100000.
		bean.speed = (long) ((float) (current - lastBytes) / elapsedTime * 1000);
		lastBytes = current;

		bean.downloadState = DownloadState.Progress;

		Intent broadcast = new Intent("wallpaper_brocast_download");
		broadcast.putExtra("wallpaper_conmmand_download",
				"wallpaper_loading_download");
		broadcast.putExtra("wallpaper_id_bean", bean);
		service.sendBroadcast(broadcast);

		DownloadTaskManager.getInstance().saveDownload(bean);

		super.onProgress(count, current, elapsedTime);
	}

	@Override
	public void onSuccess(File t) {
		bean.downloadState = DownloadState.Complete;
		// addDownload only adds the bean when no entry has the same URL; saveAll then writes every
		// tracked bean.
		service.taskManager.addDownload(bean);
		// For .apk files the busy flag stays set.
		if (!bean.fileName.endsWith(".apk")) {
			service.taskManager.setBusy(false);
		}

		Intent broadcast = new Intent("wallpaper_brocast_download");
		broadcast.putExtra("wallpaper_conmmand_download",
				"wallpaper_success_download");
		broadcast.putExtra("wallpaper_id_bean", bean);
		service.sendBroadcast(broadcast);

		service.taskManager.saveAll();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Intent broadcastStop = new Intent("wallpaper_brocast_download");
		broadcastStop.putExtra("wallpaper_conmmand_download",
				"wallpaper_stop_download");
		broadcastStop.putExtra("wallpaper_id_bean", bean);

		// Failure defaults to Pause so the download can be restarted; a message containing "416"
		// is marked Complete instead, and otherwise one containing "fatal error" is marked Error.
		bean.downloadState = DownloadState.Pause;
		Logger.log("onFailure = " + strMsg);

		if (!TextUtils.isEmpty(strMsg)) {
			if (strMsg.contains("416")) {
				bean.downloadState = DownloadState.Complete;
			} else if (strMsg.contains("fatal error")) {
				bean.downloadState = DownloadState.Error;
			}
		}

		service.sendBroadcast(broadcastStop);
		ImageBlockPrefs.handleDownloadFailure();

		super.onFailure(t, errorNo, strMsg);
	}

	@Override
	public void onRename(String filePath) {
		File f = new File(filePath);
		// After a rename, the bean takes the new file's name and full path before it is broadcast
		// and persisted.
		if (f.getName() != bean.fileName) {
			bean.fileName = f.getName();
			bean.filePath = filePath;
		}

		Intent broadcast = new Intent("wallpaper_brocast_download");
		broadcast.putExtra("wallpaper_conmmand_download",
				"wallpaper_rename_download");
		broadcast.putExtra("wallpaper_id_bean", bean);
		service.sendBroadcast(broadcast);

		DownloadTaskManager.getInstance().saveDownload(bean);

		super.onRename(filePath);
	}
}
