/*
 * An event carrying a WebviewInstance; the tab views post it on QEventBus with the tab to show.
 */
package com.qihoo.haosou.event;

import com.qihoo.haosou.view.searchview.WebviewInstance;

public class NewWindowEvent {
    public final WebviewInstance instance;

    public NewWindowEvent(WebviewInstance instance) {
        this.instance = instance;
    }
}
