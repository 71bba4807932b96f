/*
 * Classifies file names as media by their MIME type, and removes a deleted file's entry from the
 * media store.
 */
package com.qihoo.haosou.msearchpublic.util;

import android.content.Context;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

public class MediaUtil {
    public static boolean isMediaFile(String fileName) {
        // The extension is lowercased to match the map's keys, so Photo.JPG gives jpg and then
        // image/jpeg.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileName).toLowerCase());
        // An unknown extension gives a null type and so returns false.
        return type != null && (type.startsWith("image/") || type.startsWith("audio/") || type.startsWith("video/"));
    }

    /** Tells the media store that the file is gone. */
    public static void notifyFileDeleted(Context context, String path) {
        // Deletes every media-store row on the external volume whose DATA column equals the given
        // path.
        context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.DATA + "=?", new String[] { path });
    }
}
