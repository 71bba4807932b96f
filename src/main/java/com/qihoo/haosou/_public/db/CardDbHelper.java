/*
 * Creates the one-table SQLite database card.db at schema version 1, with an autoincrement id and
 * a text column holding each JSON string.
 */
package com.qihoo.haosou._public.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The database behind CardProvider: one row of card JSON each. */
public class CardDbHelper extends SQLiteOpenHelper {
    public CardDbHelper(Context context) {
        super(context, "card.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet.
        db.execSQL("CREATE TABLE cardjsontable (_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
