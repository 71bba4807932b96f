/*
 * Sends a page's HTTP request off the main thread and hands the body back to the page.
 * doInBackground sends the method, the headers and an optional body, then reads the whole response
 * as UTF-8; it logs any exception and returns null. onPostExecute runs on the main thread, escapes
 * the text and posts a JsEvent with the call that TicketHandler.buildJsCall builds from the
 * request's callback name. A null result posts nothing, so a failed request never calls the page
 * back.
 */
package com.qihoo.haosou.ticket;

import android.os.AsyncTask;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.event.JsEvent;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.ticket.model.TicketRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Makes the request that a page asked for and hands the answer to the page's JS callback. */
class TicketQueryTask extends AsyncTask<Void, Void, String> {
    private final TicketRequest request;

    TicketQueryTask(TicketRequest request) {
        this.request = request;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            // The headers map must not be null; TicketParser.parseRequest always creates one.
            HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
            conn.setRequestMethod(request.method);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.data != null) {
                // setDoOutput must come before getOutputStream. Without data no body is sent, as
                // for a plain GET.
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(request.data.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // HttpURLConnection throws here for status 400 and above, so an error response ends in
            // the catch and yields null.
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1;) {
                    answer.write(buffer, 0, n);
                }
            }
            return answer.toString("UTF-8");
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String answer) {
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not doubled again; for example it's becomes it\'s.
        if (answer != null) {
            // Escaped so that the answer arrives whole inside the call's quoted argument.
            String arg = answer.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
            QEventBus.getEventBus().post(new JsEvent(TicketHandler.buildJsCall(request.callback, arg)));
        }
    }
}
