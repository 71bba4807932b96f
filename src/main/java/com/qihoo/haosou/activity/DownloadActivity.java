/*
 * The adapter holds no data of its own. Count, items and row text come from the shared
 * DownloadTaskManager on every call, so notifying a change is enough to show the manager's latest
 * state. The receiver is live from onCreate to onDestroy.
 */
package com.qihoo.haosou.activity;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.haosou.download.DownloadBean;
import com.qihoo.haosou.download.DownloadState;
import com.qihoo.haosou.download.DownloadTaskManager;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;

/** The downloads list: name and state, refreshed on each download broadcast; a tap stops a running one or restarts an unfinished one. */
public class DownloadActivity extends ListActivity {
    private final DownloadTaskManager manager = DownloadTaskManager.getInstance();
    private ArrayAdapter<Object> adapter;
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Indexed by DownloadState ordinal, so the array must hold one label per state in the
        // enum's declaration order.
        final String[] states = getResources().getStringArray(R.array.download_states);
        adapter = new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public int getCount() {
                return manager.getCount();
            }

            @Override
            public Object getItem(int position) {
                return manager.getItem(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses a two-line row and fills text1 from getItem's
                // toString; both lines are then overwritten below.
                View v = super.getView(position, convertView, parent);
                DownloadBean bean = manager.getItem(position);
                ((TextView) v.findViewById(android.R.id.text1)).setText(bean.fileName);
                ((TextView) v.findViewById(android.R.id.text2)).setText(
                        bean.downloadState == null ? "" : states[bean.downloadState.ordinal()]);
                return v;
            }
        };
        setListAdapter(adapter);
        // Only intents with exactly this action string reach the receiver.
        registerReceiver(downloadReceiver, new IntentFilter("wallpaper_brocast_download"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        DownloadBean bean = manager.getItem(position);
        // Pending or Progress stops the task; any other state, null included, restarts it unless
        // the manager reports it complete, with its error state reset before the new start.
        if (bean.downloadState == DownloadState.Pending || bean.downloadState == DownloadState.Progress) {
            manager.stopDownload(bean);
        } else if (!manager.isComplete(bean)) {
            manager.resetErrored(bean);
            manager.startDownload(bean);
        }
        // Redraws at once instead of waiting for the next download broadcast.
        adapter.notifyDataSetChanged();
    }
}
