/*
 * Routes clicks from the tab screen's bar to its fragment: the back button pops the activity's
 * fragment back stack at once, either new-tab image opens a tab, and the delete-all button closes
 * every tab.
 */
package com.qihoo.haosou.fragment;

import android.view.View;

import com.qihoo.haosou.subscribe.vertical.wallpaper.R;

class TabBarClickListener implements View.OnClickListener {

    final WebviewTabsFragment fragment;

    TabBarClickListener(WebviewTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so this one listener can be set on all the bar buttons; clicks
        // from views with any other id are ignored.
        switch (v.getId()) {
            case R.id.btn_back:
                fragment.getActivity().getSupportFragmentManager().popBackStackImmediate();
                break;

            case R.id.img_new_tab:
            case R.id.img_new_tab_big:
                fragment.addNewTab();
                break;

            case R.id.btn_del_all:
                fragment.closeAllTabs();
                break;

        }
    }

}
