/*
 * An immutable event that carries one string, js, set at construction.
 */
package com.qihoo.haosou.event;

public class JsEvent {
    public final String js;

    public JsEvent(String js) {
        this.js = js;
    }
}
