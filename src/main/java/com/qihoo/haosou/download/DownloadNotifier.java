/*
 * Posts and cancels one notification per download, keyed by the hash code of the download URL, so
 * one URL always maps to the same notification id and pending-intent request code. The context is
 * static and is replaced by each non-null context passed to getInstance. getInstance must
 * therefore have received a context before a notification is shown or cancelled. notificationIds
 * records the id under each file name.
 */
package com.qihoo.haosou.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.qihoo.haosou.activity.DownloadActivity;
import com.qihoo.haosou.notify.NotificationBuilder;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;

import java.util.HashMap;
import java.util.Map;

public class DownloadNotifier {
	private Map<String, Integer> notificationIds = new HashMap<String, Integer>();

	private static Context context;
	private static DownloadNotifier instance;
		
	public static DownloadNotifier getInstance(Context c) {
		if (instance == null) {
			instance = new DownloadNotifier();
		}
		if (c != null) {
			context = c;
		}
		
		return instance;
	}

	public void showNotification(DownloadBean bean) {
		int id = bean.url.hashCode();
		
		Intent intent = new Intent(context, DownloadActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code;
		// tapping opens DownloadActivity, and SINGLE_TOP reuses an instance already on top.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		NotificationBuilder builder = new NotificationBuilder(context);
		builder.setContentTitle(bean.fileName)
		   .removeFlags(Notification.FLAG_SHOW_LIGHTS)
		   .setContentText(context.getString(R.string.downloading))
		   .setNotificationId(id)
		   .setContentIntent(pendingIntent)
		   .build();		   
		
		notificationIds.put(bean.fileName, id);
	}

	public void cancelNotification(DownloadBean bean) {
		int id = bean.url.hashCode();
		
		NotificationManager mgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// The id is recomputed from the URL, so cancelling does not depend on the map.
		mgr.cancel(id);
		notificationIds.remove(bean.fileName);
	}
}
