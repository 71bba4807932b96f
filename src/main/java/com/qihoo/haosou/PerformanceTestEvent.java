/*
 * An empty marker event; BrowserActivity answers it by trying to start the stored performance
 * test.
 */
package com.qihoo.haosou;

public class PerformanceTestEvent {
}
