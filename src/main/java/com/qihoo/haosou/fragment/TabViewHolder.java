/*
 * Holds the views and position of one tab-list row so the row can be reused.
 */
package com.qihoo.haosou.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class TabViewHolder {
    TextView titleView;
    ImageView pictureView;
    ImageView closeView;
    int position;
}
