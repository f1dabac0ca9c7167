/*
 * Opens a database from static settings. dbName and dbVersion must be set before the constructor
 * runs, because the constructor passes their current values to SQLiteOpenHelper.
 */
package com.dravevex.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the application database named by dbName and dbVersion. No store is registered yet, so
 * the database has no tables.
 */
public class StoreManager extends SQLiteOpenHelper {

	private static String dbName;
	private static int dbVersion = 1;

	/**
	 * Nothing in this class assigns it, so it stays null unless code elsewhere sets it.
	 */
	public static StoreManager instance;

	public static void dbName(String name) {
		dbName = name;
	}

	public static void dbVersion(int version) {
		dbVersion = version;
	}

	public static void regStores() {
	}

	public StoreManager(Context context) {
		super(context, dbName, null, dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
