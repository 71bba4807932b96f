/*
 * Builds and posts a status-bar notification in one step. The constructor creates a Notification,
 * and each setter stores a value or adjusts defaults and flags, returning the builder for
 * chaining. build() then adds the auto-cancel flag, icons, ticker and event info, posts the
 * notification through NotificationManager and returns it.
 */
package com.qihoo.haosou.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import com.qihoo.haosou.subscribe.vertical.wallpaper.R;

public class NotificationBuilder {
	private Context context;
	private Notification notification;
	/**
	 * Zero means unset, and build() then picks its own id.
	 */
	private int notificationId = 0;
	private String contentTitle = "";
	private String contentText = "";
	private String tickerText = "";
	private PendingIntent contentIntent;
	private int icon;
	private RemoteViews contentView;

	public NotificationBuilder(Context context) {
		this.context = context;
		notification = new Notification();
	}

	public NotificationBuilder setNotificationId(int id) {
		notificationId = id;
		return this;
	}

	public NotificationBuilder setContentTitle(String title) {
		contentTitle = title;
		return this;
	}

	public NotificationBuilder setContentText(String text) {
		contentText = text;
		return this;
	}

	public NotificationBuilder setContentIntent(PendingIntent intent) {
		contentIntent = intent;
		return this;
	}

	public NotificationBuilder addDefaults(int defaults) {
		// Bits are OR'd in, so repeated calls accumulate: adding DEFAULT_SOUND and then
		// DEFAULT_VIBRATE keeps both.
		notification.defaults |= defaults;
		return this;
	}

	public NotificationBuilder removeFlags(int flags) {
		// Clears only the given bits, but build() sets FLAG_AUTO_CANCEL again afterwards, so
		// removing that flag here has no lasting effect.
		notification.flags &= (~flags);
		return this;
	}

	public Notification build() {
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		if (icon != 0) {
			notification.icon = icon;
		} else {
			notification.icon = R.drawable.ic_book_launcher;
		}
		if (contentView != null) {
			notification.contentView = contentView;
		}
		notification.tickerText = tickerText;
		assert (contentIntent == null);
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		notification.icon = R.drawable.notification_small_icon;
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationId == 0) {
			// pick a random id when none was set
			notificationId = (int) (Math.random() * 10000);
		}
		// Posting with an id already shown replaces that notification instead of adding a new one.
		nm.notify(notificationId, notification);
		return notification;
	}
}
