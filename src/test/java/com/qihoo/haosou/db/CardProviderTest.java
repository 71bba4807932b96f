/*
 * Exercises CardProvider through the application's ContentResolver: two JSON rows are inserted,
 * then queried, updated by selection and by item URI, and deleted by item and collection URI. An
 * unknown path must throw IllegalArgumentException.
 */
package com.qihoo.haosou.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardProviderTest {
    private static ContentValues card(String json) {
        ContentValues values = new ContentValues();
        values.put("json", json);
        return values;
    }

    @Test
    public void insertQueryUpdateDelete() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri first = resolver.insert(CardProvider.CONTENT_URI, card("{\"a\":1}"));
        resolver.insert(CardProvider.CONTENT_URI, card("{\"b\":2}"));
        // parseId reads the trailing numeric segment of the item URI that insert returned.
        long id = ContentUris.parseId(first);
        try (Cursor c = resolver.query(CardProvider.CONTENT_URI, null, null, null, null)) {
            assertEquals(2, c.getCount());
        }
        assertEquals(1, resolver.update(CardProvider.CONTENT_URI, card("{}"), "_id=?", new String[] { "" + id }));
        try (Cursor c = resolver.query(CardProvider.CONTENT_URI, new String[] { "json" }, "_id=?", new String[] { "" + id }, null)) {
            c.moveToFirst();
            assertEquals("{}", c.getString(0));
        }
        // Updating through the item URI with no selection touches one row, and the last notified
        // URI must be that same item URI.
        assertEquals(1, resolver.update(first, card("{}"), null, null));
        var n = shadowOf(resolver).getNotifiedUris();
        assertEquals(first, n.get(n.size() - 1).uri);
        try (Cursor c = resolver.query(first, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
        // Sorting by "_id desc" puts the second insert first, and it still holds {"b":2} because
        // only the first row was updated.
        try (Cursor c = resolver.query(CardProvider.CONTENT_URI, new String[] { "json" }, null, null, "_id desc")) {
            c.moveToFirst();
            assertEquals("{\"b\":2}", c.getString(0));
        }
        assertEquals(1, resolver.delete(first, null, null));
        // A second delete of the same item finds nothing and returns 0.
        assertEquals(0, resolver.delete(first, null, null));
        // The collection URI with no selection removes the one remaining row.
        assertEquals(1, resolver.delete(CardProvider.CONTENT_URI, null, null));
        assertThrows(IllegalArgumentException.class,
                () -> resolver.delete(Uri.parse("content://" + CardProvider.AUTHORITY + "/other"), null, null));
    }
}
