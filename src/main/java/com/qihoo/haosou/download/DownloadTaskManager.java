/*
 * Holds the in-memory list of downloads, loaded from DBFrontendManager when the singleton is first
 * built, and provides lookup, start, stop, removal and persistence around it. Lookups walk the
 * list from the end, so the most recently added bean for a URL wins. findByUrl matches URLs
 * ignoring case, while findByNormalizedUrl compares against the MD5 of each stored URL. Starting
 * sends DownloadService a "restart_download" command carrying that MD5. Removals delete rows
 * through DBFrontendManager with a newly requested token and broadcast the same intent
 * DownloadCallback uses, and DownloadCallback sets and clears the busy flag.
 */
package com.qihoo.haosou.download;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou.constants.ImageBlockPrefs;
import com.qihoo.haosou.db.DBFrontendManager;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.msearchpublic.util.Md5Util;
import com.qihoo.haosou.msearchpublic.util.MediaUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class DownloadTaskManager {
	private Context context = QihooApplication.getAppContext();
	private List<DownloadBean> downloads = new ArrayList<DownloadBean>();

	private boolean busy;

	private synchronized List<DownloadBean> getDownloads() {
		return downloads;
	}

	private static DownloadTaskManager instance;

	public static DownloadTaskManager getInstance() {
		if (instance == null) {
			instance = new DownloadTaskManager();
		}
		return instance;
	}

	public DownloadBean createDownload(String mimetype, String userAgent,
			String url, String filename, String cookies) {
		DownloadBean bean = new DownloadBean();
		bean.uuid = UUID.randomUUID();
		bean.mimeType = mimetype;
		bean.userAgent = userAgent;
		bean.url = url;

		// The file name is URL-decoded, for example "my%20pic.jpg" becomes "my pic.jpg"; if
		// decoding fails, the raw name is kept.
		try {
			bean.fileName = URLDecoder.decode(filename, "utf-8");
		} catch (UnsupportedEncodingException e) {
			bean.fileName = filename;
			Logger.logException(e);
		} catch (IllegalArgumentException e) {
			bean.fileName = filename;
			Logger.logException(e);
		}

		bean.filePath = ImageBlockPrefs.DOWNLOAD_PATH + filename;
		bean.time = new Date();
		// Null cookies are stored as an empty string.
		bean.cookies = cookies == null ? "" : cookies;
		return bean;
	}

	/**
	 * Any history entry that is not Complete is set to Pause, since no transfer is running when
	 * the list is rebuilt; a null result keeps the empty list.
	 */
	private DownloadTaskManager() {
      //read download history
		List<DownloadBean> beans = DBFrontendManager.getInstance().getAllDownload();
		if (beans != null) {
			downloads = beans;
		}
		for (DownloadBean bean : downloads) {
			if (bean != null && !isComplete(bean)) {
				bean.downloadState = DownloadState.Pause;
			}
		}
	}

	/**
	 * True for any tracked bean that is not Complete, including paused, stopped and errored ones.
	 */
	public boolean isDownloading(String url) {
		DownloadBean bean = findByUrl(url);
		return bean != null && !isComplete(bean);
	}

	/**
	 * Expects the MD5 key that startDownload sends, not a raw URL.
	 */
	public DownloadBean getDownloadByUrl(String url) {
		DownloadBean item = findByNormalizedUrl(url);

		if (item != null && !isComplete(item)) {
			return item;
		} else {
			return null;
		}
	}

	public DownloadBean getDownloadByExactUrl(String url) {
		DownloadBean item = findByUrl(url);

		if (item != null && !isComplete(item)) {
			return item;
		} else {
			return null;
		}
	}

	/**
	 * A match must be Complete and its file must still exist on disk.
	 */
	public DownloadBean findCompletedFile(String url) {
		if (!TextUtils.isEmpty(url)) {
			for (int i = downloads.size() - 1; i >= 0; i--) {
				DownloadBean item = getItem(i);
				if (item != null && item.url.equalsIgnoreCase(url)
						&& isComplete(item)
						&& !TextUtils.isEmpty(item.filePath)
						&& new File(item.filePath).exists()) {
					return item;
				}
			}
		}

		return null;
	}

	public DownloadBean findByUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			for (int i = downloads.size() - 1; i >= 0; i--) {
				DownloadBean item = getItem(i);
				if (item != null && item.url.equalsIgnoreCase(url)) {
					return item;
				}
			}
		}

		return null;
	}

	public DownloadBean findByNormalizedUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			for (int i = downloads.size() - 1; i >= 0; i--) {
				DownloadBean item = getItem(i);
				if (item != null && normalizeUrl(item.url).equals(url)) {
					return item;
				}
			}
		}

		return null;
	}

	private String normalizeUrl(String url) {
		return TextUtils.isEmpty(url) ? "" : Md5Util.md5(url);
	}

	public int getCount() {
		return getDownloads() == null ? 0 : getDownloads().size();
	}

	/**
	 * Out-of-range indexes return null instead of throwing.
	 */
	public DownloadBean getItem(int index) {
		return index >= 0 && index < getCount() ? getDownloads().get(index)
				: null;
	}

	public void startDownload(DownloadBean bean) {
		if (bean != null) {
			String url = normalizeUrl(bean.url);

			boolean isDownloading = isDownloading(bean.url);

			// Starts when no unfinished bean tracks the URL, or when the passed bean is Stop or
			// Pause; a bean already Pending or in Progress is left alone. The bean is appended to
			// the list only in the first case.
			if (!isDownloading
					|| (bean.downloadState == DownloadState.Stop || bean.downloadState == DownloadState.Pause)) {
				Intent intent = new Intent(context, DownloadService.class);
				intent.putExtra("download_command", "restart_download");
				intent.putExtra("param_data", url);
				bean.downloadState = DownloadState.Pending;
				if (!isDownloading) {
					downloads.add(bean);
				}
				context.startService(intent);
			}
		}
	}

	public void stopDownload(DownloadBean bean) {
		// Stops only unfinished downloads that are not already stopped or paused, then marks the
		// bean Stop.
		if (bean != null
				&& (isDownloading(bean.url) && (bean.downloadState != DownloadState.Stop && bean.downloadState != DownloadState.Pause))) {
			if (bean.downloadHandler != null) {
				bean.downloadHandler.stop();
			}
			bean.downloadState = DownloadState.Stop;
		}
	}

	/**
	 * Stops and releases the handler, drops the bean from the list, optionally deletes the file
	 * and tells the media store, then deletes the row and broadcasts; it returns false only for a
	 * null bean.
	 */
	public boolean removeDownload(DownloadBean bean, boolean delFile) {
		if (bean == null) {
			return false;
		}

		if (bean.downloadHandler != null) {
			bean.downloadHandler.stop();
			bean.downloadHandler.release();
		}

		bean.downloadState = DownloadState.Stop;
		getDownloads().remove(bean);
		if (delFile) {
			File file = new File(bean.filePath);
			if (file.exists()) {
				file.delete();
			}

			if (MediaUtil.isMediaFile(bean.fileName)) {
				MediaUtil.notifyFileDeleted(context, bean.filePath);
			}
		}

		int token = DBFrontendManager.getInstance().requestToken();
		DBFrontendManager.getInstance().deleteDownload(token, bean);

		Intent broadcast = new Intent("wallpaper_brocast_download");
		broadcast.putExtra("wallpaper_conmmand_download",
				"wallpaper_delete_download");
		broadcast.putExtra("wallpaper_id_bean", bean);
		context.sendBroadcast(broadcast);

		return true;
	}

	public void removeAll(boolean noneComplete) {
		for (DownloadBean bean : getDownloads()) {
			if (bean != null) {
				// When the flag is true, each bean's file is deleted whether or not the download
				// finished.
				if (noneComplete) {
					File file = new File(bean.filePath);
					if (file.exists()) {
						file.delete();
					}

					if (MediaUtil.isMediaFile(bean.fileName)) {
						MediaUtil.notifyFileDeleted(context, bean.filePath);
					}
				}

				// Only unfinished beans have their handlers stopped and released.
				if (!isComplete(bean) && bean.downloadHandler != null) {
					bean.downloadHandler.stop();
					bean.downloadHandler.release();
				}

				Intent broadcast = new Intent("wallpaper_brocast_download");
				broadcast.putExtra("wallpaper_conmmand_download",
						"wallpaper_delete_download");
				broadcast.putExtra("wallpaper_id_bean", bean);
				context.sendBroadcast(broadcast);
			}
		}

		// The list is cleared after the loop, not inside it, so iteration never modifies the list
		// it walks.
		getDownloads().clear();

		int token = DBFrontendManager.getInstance().requestToken();
		DBFrontendManager.getInstance().deleteAllDownload(token);
	}

	public void saveAll() {
		if (getDownloads() != null) {
			for (DownloadBean bean : getDownloads()) {
				// Each bean gets its own token for the create-or-update call.
				int token = DBFrontendManager.getInstance().requestToken();
				DBFrontendManager.getInstance().createOrUpdateDownload(token,
						bean);
			}
		}
	}

	public void addDownload(DownloadBean download) {
		if (getDownloads() != null) {
			// Adding is skipped when a bean with the same URL, ignoring case, is already tracked.
			DownloadBean item = findByUrl(download.url);
			if (item == null) {
				getDownloads().add(download);
			}
		}
	}

	public boolean isComplete(DownloadBean bean) {
		return bean.downloadState == DownloadState.Complete;
	}

	public void saveDownload(DownloadBean download) {
		int token = DBFrontendManager.getInstance().requestToken();
		DBFrontendManager.getInstance().createOrUpdateDownload(token, download);
	}

	public void resetErrored(DownloadBean bean) {
		// Only Error beans are reset: they become Stop so startDownload accepts them again, the
		// partial file is deleted, and their counters are zeroed.
		if (bean.downloadState == DownloadState.Error) {
			bean.downloadState = DownloadState.Stop;
			File file = new File(bean.filePath);
			if (file.exists()) {
				file.delete();
			}

			bean.time = new Date();
			bean.count = 0;
			bean.current = 0;
			bean.speed = 0;
		}
	}

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}
}
