/*
 * Decides whether a browser-style download request can start and, if so, creates and queues it.
 * doDownload guesses a file name and rejects the request with a dialog when external storage is
 * not mounted or has fewer free bytes than the content length. It returns false for an unparsable
 * URL, and returns true with a toast when the URL is already tracked and not complete. It then
 * picks a name not yet taken in ImageBlockPrefs.DOWNLOAD_PATH, reusing the base name of an earlier
 * completed image download of the same URL. The new bean goes to DownloadTaskManager to be saved
 * and started.
 */
package com.qihoo.haosou.download;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.qihoo.haosou.constants.ImageBlockPrefs;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.qihoo.haosou.view.dialog.DialogBuilder;
import com.qihoo.haosou.view.webview.WebUrl;

import java.io.File;

public class DownloadHelper {
	public static boolean startDownload(Context context, String url,
			String userAgent, String contentDisposition, String mimetype,
			long contentLength, String cookies) {
		return doDownload(context, url, userAgent, contentDisposition,
				mimetype, contentLength, cookies);
	}

	/**
	 * Free bytes are available blocks times block size; if the int getters throw, the long
	 * variants are used instead.
	 */
	public static long getAvailableSpace() {
		File rootDir = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(rootDir.getPath());
		long blockSize, availCount;
		try {
			blockSize = sf.getBlockSize();
			availCount = sf.getAvailableBlocks();
		} catch (Exception e) {
			e.printStackTrace();
			blockSize = sf.getBlockSizeLong();
			availCount = sf.getAvailableBlocksLong();
		}
		return availCount * blockSize;
	}

	/**
	 * Lower-cases the name first, so "A.PNG" also counts as an image.
	 */
	private static boolean isImageFile(String filename) {
		String down = filename.toLowerCase();
		return down.endsWith(".jpg") || down.endsWith(".jpeg")
				|| down.endsWith(".bmp") || down.endsWith(".gif")
				|| down.endsWith(".png") || down.endsWith(".tiff");
	}

	private static boolean doDownload(Context context, String url,
			String userAgent, String contentDisposition, String mimetype,
			long contentLength, String cookies) {

		String filename = URLUtil.guessFileName(url, contentDisposition,
				mimetype);
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			int title;
			String msg;

			// Check to see if we have an SDCard
			if (status.equals(Environment.MEDIA_SHARED)) {
				msg = context.getString(R.string.download_sdcard_busy_dlg_msg);
				title = R.string.download_sdcard_busy_dlg_title;
			} else {
				msg = context.getString(R.string.download_no_sdcard_dlg_msg);
				title = R.string.download_no_sdcard_dlg_title;
			}

			DialogBuilder dlg = new DialogBuilder(context);
			dlg.setTitle(title);
			dlg.setMessage(msg);
			dlg.setPositiveButton(R.string.ok, null);
			dlg.show();
			return false;
		}

		// A content length of zero or below never fails this check.
		if (getAvailableSpace() < contentLength) {
			String msg = context
					.getString(R.string.download_sdcard_no_space_dlg_msg);

			DialogBuilder dlg = new DialogBuilder(context);
			dlg.setTitle(R.string.download_sdcard_no_space_dlg_title);
			dlg.setMessage(msg);
			dlg.setPositiveButton(R.string.ok, null);
			dlg.show();
			return false;
		}

		WebUrl u;
		try {
			u = new WebUrl(url);
		} catch (Exception ex) {
			Logger.logError("Exception trying to parse url:" + url);
			return false;
		}

		if (DownloadTaskManager.getInstance().isDownloading(u.toString())) {
			Toast.makeText(
					context,
					context.getString(R.string.toast_repeat_downlaod),
					Toast.LENGTH_SHORT).show();
			// Returns true because the URL is already being handled, and no second bean is
			// created.
			return true;
		}

		/* avoid duplicated file name */
		String diffFilename = getUniqueFileName(filename);
		// An empty result means the guessed name is free; otherwise the numbered variant replaces
		// it.
		if (!TextUtils.isEmpty(diffFilename)) {
			filename = diffFilename;
		}

		boolean isImgFile = isImageFile(filename);

		/* check whether the image url has already been downloaded */
		if (isImgFile) {
			DownloadBean bean = DownloadTaskManager.getInstance()
					.findCompletedFile(u.toString());
			// The old name is reused only when the guessed name was free and a completed file for
			// the same URL still exists on disk.
			if (bean != null && TextUtils.isEmpty(diffFilename)) {
				/* strip a numbered suffix from names like image (1).jpg */
				String oldFilename = bean.fileName;
				int dotIndex = bean.fileName.lastIndexOf('.');
				int bracketIndex = bean.fileName.lastIndexOf('(');
				int lastBracketIndex = bean.fileName.lastIndexOf(')');
				// Example "sky(2).jpg": the dot is at 7, '(' at 3 and ')' at 6, which equals dot -
				// 1, so the name becomes "sky" + ".jpg".
				if (dotIndex > 0 && lastBracketIndex > 0 && bracketIndex > 0
						&& lastBracketIndex == dotIndex - 1
						&& lastBracketIndex > bracketIndex) {
					oldFilename = bean.fileName.substring(0, bracketIndex)
							+ bean.fileName.substring(dotIndex);
				}
				// check whether a file for oldFilename exists or not
				String finalName = getUniqueFileName(oldFilename);
				// If the stripped name is free, getUniqueFileName returns empty and the guessed
				// name is kept; if sky.jpg exists, the result is sky(1).jpg or the next free
				// number.
				if (TextUtils.isEmpty(finalName)) {
					finalName = filename;
				}
				filename = finalName;
			}
		}

		DownloadBean download = DownloadTaskManager.getInstance()
				.createDownload(mimetype, userAgent, u.toString(), filename,
						cookies);

		// As shown, createDownload always returns a bean, so it is saved and then started.
		if (download != null) {
			DownloadTaskManager.getInstance().saveDownload(download);
			DownloadTaskManager.getInstance().startDownload(download);
		}

		return download != null;
	}

	/**
	 * Returns "" when the name is free; otherwise it returns the first free name(n).ext, counting
	 * n from 1, so a.png with a(1).png taken gives a(2).png.
	 */
	private static String getUniqueFileName(String filename) {
		File file = new File(ImageBlockPrefs.DOWNLOAD_PATH + filename);
		String finalName = "";
		int tryIndex = 1;
		while (file.exists()) {
			int lastDot = filename.lastIndexOf(".");
			finalName = filename.substring(0, lastDot) + "(" + tryIndex + ")"
					+ filename.substring(lastDot);
			file = new File(ImageBlockPrefs.DOWNLOAD_PATH + finalName);
			tryIndex++;
		}
		return finalName;
	}
}
