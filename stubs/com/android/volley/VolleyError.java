// A small stand-in for Volley's VolleyError, written for this project.
package com.android.volley;

public class VolleyError extends Exception {
    public VolleyError(Throwable cause) {
        super(cause);
    }
}
