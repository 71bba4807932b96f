/*
 * Wraps java.net.URL, so construction throws MalformedURLException for unparsable text, and
 * toString returns the URL text.
 */
package com.qihoo.haosou.view.webview;

import java.net.MalformedURLException;
import java.net.URL;

public class WebUrl {
    private final URL url;

    public WebUrl(String url) throws MalformedURLException {
        this.url = new URL(url);
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
