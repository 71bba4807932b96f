/*
 * Event carrying a single boolean image-block flag to its subscribers.
 */
package com.qihoo.haosou._public.event;

public class ImageBlockChangedEvent {
    public final boolean imageBlock;

    public ImageBlockChangedEvent(boolean imageBlock) {
        this.imageBlock = imageBlock;
    }
}
