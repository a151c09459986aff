/*
 * Reads, inserts, updates and deletes alarm rows of the clocks table in db_etime, keyed by
 * clocktime. Each method opens a writable database through a new DatabaseHelper, keeps it in the
 * shared static fields and closes it before returning.
 */
package com.veltedor.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.veltedor.model.ClockItem;

import java.util.ArrayList;

public class DbUtils {
	static DatabaseHelper databaseHelper;
	static SQLiteDatabase db;
	static String dbName = "db_etime";
	static String clockTab = "clocks";

	/**
	 * 删除记录
	 * 
	 * @param id
	 *            ：闹钟时间
	 */
	public static void deleteClocks(Context context, String id) {

		databaseHelper = new DatabaseHelper(context, dbName);
		db = databaseHelper.getWritableDatabase();
		// Deletes the row whose clocktime equals id; if no row matches, nothing is deleted.
		db.delete(clockTab, "clocktime=?", new String[] { id });
		db.close();
	}

	/**
	 * 获取所有信息
	 * 
	 * */
	public static ArrayList getAllClocks(Context context) {

		// Raw list of ClockItem objects built from the columns in table order: clocktime, week,
		// tag, bell, vib, switchs.
		ArrayList arrData = new ArrayList();
		databaseHelper = new DatabaseHelper(context, dbName);
		db = databaseHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from " + clockTab, null);
		cursor.moveToFirst();
		// On an empty table, moveToFirst leaves the cursor after the last row, so the loop never
		// runs and the list stays empty.
		while (cursor.isAfterLast() == false) {
			arrData.add(new ClockItem(cursor.getString(0), cursor.getString(1),
					cursor.getString(2), cursor.getString(3),
					cursor.getString(4), cursor.getString(5)));
			cursor.moveToNext();
		}
		cursor.close();

		db.close();

		return arrData;
	}

	/**
	 * 添加
	 * */
	public static boolean insertClock(Context context, ClockItem item) {
		boolean flag = true;
		databaseHelper = new DatabaseHelper(context, dbName);
		db = databaseHelper.getWritableDatabase();

		Cursor cursor = db.rawQuery("select * from " + clockTab
				+ " where clocktime=?", new String[] { String.valueOf(item.getClockTime()) });
		// A row with the same clocktime makes the method show a toast and return false without
		// writing; otherwise all six columns are inserted and it returns true.
		if (cursor.getCount() > 0) {
			Toast.makeText(context, "同一时间不能重复添加", 500).show();
			db.close();
			flag = false;
		} else {
			ContentValues values = new ContentValues();
			values.put("clocktime", item.getClockTime());
			values.put("week", item.getWeek());
			values.put("tag", item.getTag());
			values.put("bell", item.getBell());
			values.put("vib", item.getVib());
			values.put("switchs", item.getSwitchs());
			db.insert(clockTab, null, values);
			db.close();
		}
		cursor.close();
		return flag;
	}

	/**
	 * 更新
	 * 
	 * */
	public static void updateClocks(Context context, ClockItem item) {
		databaseHelper = new DatabaseHelper(context, dbName);
		db = databaseHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("week", item.getWeek());
		values.put("tag", item.getTag());
		values.put("bell", item.getBell());
		values.put("vib", item.getVib());
		values.put("switchs", item.getSwitchs());
		// Matches the row by clocktime and rewrites the other five columns, so this method cannot
		// change the time itself. An unknown time updates no row.
		db.update(clockTab, values, "clocktime=?",
				new String[] { item.getClockTime() });
		db.close();
	}

}
