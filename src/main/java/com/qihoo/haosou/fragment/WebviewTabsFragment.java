/*
 * Shows the open browser tabs as a list of rows. It wires four toolbar buttons to a shared
 * TabBarClickListener and opens the clicked row's tab. Showing a tab posts NewWindowEvent and pops
 * this fragment off the back stack, which returns to the browser. addNewTab and closeAllTabs build
 * on that path so that a tab is always shown on exit.
 */
package com.qihoo.haosou.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.event.NewWindowEvent;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.qihoo.haosou.view.searchview.WebviewInstance;
import com.qihoo.haosou.view.searchview.WebviewInstanceManager;

import java.lang.ref.SoftReference;

public class WebviewTabsFragment extends Fragment {

    static SoftReference<Drawable> defaultThumbnail;

    public static int getThumbnailWidth(Context context) {
        // A third of the screen width, so a 1080-pixel screen gives 360.
        return context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    public static int getThumbnailHeight(Context context) {
        // A third of the screen height, so a 1920-pixel screen gives 640.
        return context.getResources().getDisplayMetrics().heightPixels / 3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        TabBarClickListener listener = new TabBarClickListener(this);
        // The four buttons share one listener, which tells them apart by their view ids.
        for (int id : new int[]{R.id.btn_back, R.id.img_new_tab, R.id.img_new_tab_big, R.id.btn_del_all}) {
            view.findViewById(id).setOnClickListener(listener);
        }
        final TabListAdapter adapter = new TabListAdapter(this, getActivity());
        ListView list = view.findViewById(R.id.list_tabs);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The adapter maps the clicked position to its WebviewInstance.
                showTab(adapter.getInstance(position));
            }
        });
        return view;
    }

    // 显示该标签并返回浏览器
    private void showTab(WebviewInstance instance) {
        QEventBus.getEventBus().post(new NewWindowEvent(instance));
        // Removes this fragment at once, so the browser is visible right after the event.
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

    void addNewTab() {
        // Asks the manager for an instance for this activity and shows it.
        showTab(WebviewInstanceManager.getInstance().getWebviewInstance(getActivity()));
    }

    void closeAllTabs() {
        // Removing every tab first means the new tab is the only one left.
        WebviewInstanceManager.getInstance().removeAll();
        addNewTab();
    }
}
