/*
 * An empty marker event that BrowserActivity and WebViewActivity post on their own named buses
 * each time they resume.
 */
package com.qihoo.haosou.activity;

public class ActivityEvent {
}
