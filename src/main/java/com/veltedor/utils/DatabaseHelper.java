/*
 * Opens a SQLite database by name, at version 1 unless a version is given. When the database is
 * first created it makes the clocks table that DbUtils uses; clocktime is the primary key, so each
 * time has at most one row.
 */
package com.veltedor.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	private static final int VERSION = 1;

	public DatabaseHelper(Context context, String name) {
		this(context, name, VERSION);
	}

	public DatabaseHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL("CREATE TABLE IF NOT EXISTS clocks(clocktime varchar(10) primary key,week varchar(20),tag varchar(100),bell varchar(2),vib varchar(2),switchs varchar(2))");
	}

	/**
	 * Opening with a higher version calls this method, and it leaves the schema unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
