/*
 * Opens bi.db through SQLiteOpenHelper. onCreate runs on the first open, and onUpgrade runs when
 * DB_VERSION is higher than the stored version.
 */
package com.dornemex.fdc.bi.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database. It holds T_Coordinate, the cache of converted map coordinates:
 * xyKey is the unconverted pair as "x-y", x and y the converted values.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "bi.db";
	/**
	 * Raising this number makes the next open drop the cached coordinates and create the table
	 * again.
	 */
	private static final int DB_VERSION = 1;

	public SQLiteHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has no key or unique constraint, so the same xyKey can be stored more than
		// once.
		db.execSQL("create table if not exists T_Coordinate (xyKey TEXT, x REAL, y REAL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The table only caches converted values, so it is rebuilt rather than migrated.
		db.execSQL("drop table if exists T_Coordinate");
		onCreate(db);
	}
}
