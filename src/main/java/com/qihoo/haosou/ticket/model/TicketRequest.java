package com.qihoo.haosou.ticket.model;

import java.util.Map;

/** The request that a page asks the app to make for it, and the page's JS function that takes the answer. */
public class TicketRequest {
    public String url;
    public String method;
    public Map<String, String> headers;
    public String data;
    public String callback;
}
