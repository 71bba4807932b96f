package com.qihoo.haosou._public.http;

/** The request type named in ImageLoader.get calls; the Volley stand-in fetches every type alike. */
public class MSearchImageRequest {
}
