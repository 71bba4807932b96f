/*
 * Exposes the SQLite table cardjsontable through a content provider and routes each request by
 * whether its URI names the whole carddata collection or one row id. The database helper is built
 * in onCreate, and each operation asks it for a readable or writable database. For single-row
 * URIs, the id from the path is added as an extra "_id=?" condition, with its argument appended
 * through appendArg. Writes notify observers of the URI they touched, and query cursors watch the
 * requested URI, so they are told to refresh after those writes.
 */
package com.qihoo.haosou.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.qihoo.haosou._public.db.CardDbHelper;
import com.qihoo.haosou.msearchpublic.util.Logger;

public class CardProvider extends ContentProvider {
	
	private CardDbHelper dbHelper;
	/**
	 * Only insert assigns this; the other operations use a local database reference.
	 */
	private SQLiteDatabase sqlDB;
	private static final UriMatcher MATCHER;//常量，用于匹配uri的变量
	
	private static final int CARDS = 1;//常量 主内容期期匹配
	private static final int CARD = 2;//常量 id匹配
	
	public static final String AUTHORITY = "com.qihoo.haosou.subscribe.vertical.wallpaper.db.card.provider";//全局路径定义
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/carddata");
	
	
	static //初始化
	{
		MATCHER = new UriMatcher(UriMatcher.NO_MATCH);//常量 没有匹配
		MATCHER.addURI(AUTHORITY, "carddata", CARDS);
		MATCHER.addURI(AUTHORITY, "carddata/#", CARD);
	}
	
	
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (MATCHER.match(uri))
		{
		case CARDS: //如果是返回的是多条
			count = db.delete("cardjsontable", selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		case CARD: // 如果是返回单条
			// The caller's selection is kept and joined with AND, and the id goes last so it lines
			// up with the trailing placeholder: carddata/7 with "type=?" and {"a"} deletes where
			// "type=? and _id=?" with {"a","7"}.
			String clause = "_id=?";
			if (selection != null && !"".equals(selection))
			{
				clause = selection + " and " + clause;
			}
			// Path segment 0 is "carddata", so segment 1 is the row id.
			count = db.delete("cardjsontable", clause, appendArg(selectionArgs, uri.getPathSegments().get(1)));
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		default:
			// Delete rejects unmatched URIs instead of touching the table.
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
			
		}
		
		return count;
	}

	/**
	 * Returns a new array one element longer, with arg in the last slot, and leaves the input
	 * unchanged; a null args gives a one-element array.
	 */
	private static String[] appendArg(String[] args, String arg) {
		if (args == null) {
			return new String[] { arg };
		}
		String[] result = new String[args.length + 1];
		System.arraycopy(args, 0, result, 0, args.length);
		result[args.length] = arg;
		return result;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		sqlDB = dbHelper.getWritableDatabase();
		// The URI is not matched here, so every insert goes into cardjsontable;
		// SQLiteDatabase.insert returns -1 on failure, which falls through to the exception.
		long rowId = sqlDB.insert("cardjsontable", "", values);
		if (rowId > 0)
		{
			// The returned URI is CONTENT_URI plus the new id, for example .../carddata/12, and
			// observers are notified on that URI rather than on the one passed in.
			Uri cardUri = ContentUris.appendId(CONTENT_URI.buildUpon(), rowId).build();
			getContext().getContentResolver().notifyChange(cardUri, null);
			Logger.logWithTag("yyy", "insert suceed:"+cardUri);
			return cardUri;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		// Only the helper is built here; the database is opened on the first getReadableDatabase
		// or getWritableDatabase call.
		dbHelper = new CardDbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		builder.setTables("cardjsontable");
		// Unlike delete, any non-CARD URI is not rejected here and queries the whole table with
		// the caller's own selection.
		if (MATCHER.match(uri) == CARD) {
			selection = selection != null && !"".equals(selection) ? selection + " and _id=?" : "_id=?";
			selectionArgs = appendArg(selectionArgs, uri.getPathSegments().get(1));
		}
		Cursor c = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Applies the same id narrowing as query, so an empty selection on carddata/5 updates only
		// row 5.
		if (MATCHER.match(uri) == CARD) {
			selection = selection != null && !"".equals(selection) ? selection + " and _id=?" : "_id=?";
			selectionArgs = appendArg(selectionArgs, uri.getPathSegments().get(1));
		}
		int count = db.update("cardjsontable", values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
