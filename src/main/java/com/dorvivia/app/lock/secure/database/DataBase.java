/*
 * Keeps app history in an SQLite table, one row per package name and time. createHistoryList trims
 * the oldest rows before inserting. fetchAllHistoryList returns rows newest first, and rows are
 * deleted by their time value.
 */
package com.dorvivia.app.lock.secure.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DataBase extends SQLiteOpenHelper {

	private static String DB_NAME = "HISTORY_LIST";

	private static final String DATABASE_HISTORY_LIST = "HistoryList";

	public static final String KEY_HISTORY_LIST_ID = "e";
	public static final String KEY_PACK_NAME = "packName";
	public static final String KEY_TIME = "time";

	/**
	 * The time column is declared as timestamp, but createHistoryList stores a long in it.
	 */
	private static final String HISTORY_LIST_CREATE = "create table "
			+ DATABASE_HISTORY_LIST + " (" + KEY_HISTORY_LIST_ID
			+ " integer primary key autoincrement, " + KEY_PACK_NAME + " text not null, "
			+ KEY_TIME + " timestamp not null);";

	public DataBase(Context context) {
		// Schema version 1; raising it makes onUpgrade drop the table and all history.
		super(context, DB_NAME, null, 1);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(HISTORY_LIST_CREATE);

	}

	/**
	 * Adds a history entry
	 */
	public void createHistoryList(String packName, long time) {

		// keeping only the newest 50 entries
		ArrayList<HistoryData> list = fetchAllHistoryList();

		// The list is sorted newest first, so indexes 49 and up are the oldest. With 50 rows, one
		// row is deleted; after the insert there are 50 again.
		if (list.size() >= 50) {

			for (int i = 49; i < list.size(); i++)
				deleteHistoryItem(list.get(i).getTimeStamp());
		}

		SQLiteDatabase database = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(KEY_PACK_NAME, packName);
		values.put(KEY_TIME, time);

		database.insert(DATABASE_HISTORY_LIST, null, values);
	}

	/**
	 * delete a particular item
	 */
	public boolean deleteHistoryItem(long time) {

		SQLiteDatabase database = this.getWritableDatabase();
		// Deletes every row with exactly this time, so entries that share a time are removed
		// together; returns true if at least one row went.
		return database.delete(DATABASE_HISTORY_LIST, KEY_TIME + "=" + time,
				null) > 0;
	}
	
	/**
	 * clears history
	 */
	public boolean clearHistory()
	{
		SQLiteDatabase database = this.getWritableDatabase();
		// A null where clause removes all rows; the result is false when the table was already
		// empty.
		return database.delete(DATABASE_HISTORY_LIST, null,
				null) > 0;
	}

	/**
	 * fetch all the list
	 */
	public ArrayList<HistoryData> fetchAllHistoryList() {
		SQLiteDatabase database = this.getReadableDatabase();
		ArrayList<HistoryData> allsublist = new ArrayList<HistoryData>();
		Cursor cursor = database.query(DATABASE_HISTORY_LIST, new String[] {
				KEY_HISTORY_LIST_ID, KEY_PACK_NAME , KEY_TIME }, null, null, null, null,
				KEY_TIME+" desc");

		// On an empty table moveToFirst fails and an empty list is returned.
		if (cursor != null && cursor.moveToFirst())
			do {
				// Columns are read by their position in the projection: id as a string, then
				// package name, then time.
				allsublist.add(new HistoryData(cursor.getString(0), cursor
						.getString(1), cursor.getLong(2)));
			} while (cursor.moveToNext());

		cursor.close();
		// The helper reopens the database on the next get call, so createHistoryList can still
		// write after this.
		database.close();
		return allsublist;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(DataBase.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_HISTORY_LIST);
		onCreate(db);

	}

}
