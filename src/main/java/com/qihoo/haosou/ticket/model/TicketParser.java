/*
 * Turns the page's JSON command strings into TicketRequest or TicketCodeResult objects. Every
 * failure surfaces as a JSONException, so the caller gets null.
 */
package com.qihoo.haosou.ticket.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/** Parses the JSON of the page's ticket commands; null for JSON that doesn't parse. */
public class TicketParser {
    public static TicketRequest parseRequest(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            TicketRequest request = new TicketRequest();
            // url and callback are required, because getString throws when a key is missing.
            // method falls back to GET, and data stays null when absent, so TicketQueryTask then
            // sends no body.
            request.url = obj.getString("url");
            request.method = obj.optString("method", "GET");
            request.data = obj.optString("data", null);
            request.callback = obj.getString("callback");
            // Always a map, even with no "headers" key, because TicketQueryTask iterates it
            // without a null check.
            request.headers = new HashMap<String, String>();
            JSONObject headers = obj.optJSONObject("headers");
            if (headers != null) {
                for (Iterator<String> it = headers.keys(); it.hasNext();) {
                    String name = it.next();
                    request.headers.put(name, headers.getString(name));
                }
            }
            return request;
        } catch (JSONException e) {
            return null;
        }
    }

    public static TicketCodeResult parseCodeResult(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            TicketCodeResult result = new TicketCodeResult();
            // Both keys are required; missing either one returns null.
            result.code = obj.getString("code");
            result.callback = obj.getString("callback");
            return result;
        } catch (JSONException e) {
            return null;
        }
    }
}
