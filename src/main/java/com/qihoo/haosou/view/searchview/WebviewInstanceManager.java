/*
 * A process-wide singleton holding the ordered list of tabs and the current one. New tabs are
 * appended without being selected. Removing the current tab selects a neighbour, and removeAll
 * empties both. Only getInstance is synchronized.
 */
package com.qihoo.haosou.view.searchview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** 所有标签页和当前标签页 */
public class WebviewInstanceManager {
    private static WebviewInstanceManager instance;
    private final List<WebviewInstance> webviews = new ArrayList<WebviewInstance>();
    private WebviewInstance current;

    public static synchronized WebviewInstanceManager getInstance() {
        if (instance == null) {
            instance = new WebviewInstanceManager();
        }
        return instance;
    }

    /**
     * Returns the live list, so a caller's changes alter the manager's tabs.
     */
    public List<WebviewInstance> getWebviews() {
        return webviews;
    }

    public WebviewInstance getWebview(int position) {
        return webviews.get(position);
    }

    public WebviewInstance getCurrentWebview() {
        return current;
    }

    public void setCurrentWebview(WebviewInstance webview) {
        current = webview;
    }

    /** 新建一个标签页，加在最后，不改变当前页 */
    public WebviewInstance getWebviewInstance(Context context) {
        WebviewInstance webview = new WebviewInstance(context);
        webviews.add(webview);
        return webview;
    }

    /** 关闭当前页时，后一页（没有则前一页）成为当前页 */
    public void removeWebview(WebviewInstance webview) {
        // Unknown tabs are ignored.
        int index = webviews.indexOf(webview);
        if (index < 0) {
            return;
        }
        webviews.remove(index);
        if (webview == current) {
            // Example: removing current B from [A,B,C] at index 1 leaves [A,C], and min(1,1) picks
            // C; removing current C from [A,B,C] at index 2 leaves [A,B], and min(2,1) picks B.
            // When the list becomes empty, current becomes null.
            current = webviews.isEmpty() ? null : webviews.get(Math.min(index, webviews.size() - 1));
        }
    }

    public void removeAll() {
        webviews.clear();
        current = null;
    }
}
