/*
 * Handles the close button of one row in the tab list. It removes that row's tab, then opens a
 * fresh tab if none remain, announces the new current tab if it changed, or otherwise only
 * refreshes the list.
 */
package com.qihoo.haosou.fragment;

import android.view.View;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.event.NewWindowEvent;
import com.qihoo.haosou.view.searchview.WebviewInstance;
import com.qihoo.haosou.view.searchview.WebviewInstanceManager;

class CloseClickListener implements View.OnClickListener {

    final TabListAdapter adapter;
    final int position;

    CloseClickListener(TabListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        WebviewInstanceManager manager = WebviewInstanceManager.getInstance();
        // Taken before the removal so that a change of the current tab shows up as a reference
        // difference afterwards.
        WebviewInstance current = manager.getCurrentWebview();
        manager.removeWebview(adapter.getInstance(position));
        WebviewInstance next = manager.getCurrentWebview();
        if (next == null) {
            // The list is never left without a tab; addNewTab also leaves the tab screen.
            adapter.fragment.addNewTab();
            return;
        }
        if (next != current) {
            QEventBus.getEventBus().post(new NewWindowEvent(next));
        }
        adapter.notifyDataSetChanged();
    }
}
