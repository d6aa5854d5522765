/*
 * Opens the per-user SQLite file that FriendDao works on and creates its single dd_friend_list
 * table at schema version 1.
 */
package com.sydenex.youche.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sydenex.youche.util.UserPrefsHelper;

public class FriendDbHelper extends SQLiteOpenHelper {

	public FriendDbHelper(Context context) {
		super(context, getDbPath(context), null, 1);
	}
	
	/**
	 * The file name is the last user id followed by user.db, e.g. id 42 gives 42user.db, so each
	 * account gets its own database file.
	 */
	private static String getDbPath(Context context) {	
		String fileName = UserPrefsHelper.getLastUserId(context) + "";
		return fileName + "user.db";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// FriendDao's positional INSERT relies on this exact column order.
		db.execSQL("CREATE TABLE dd_friend_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id LONG, user_name VARCHAR, user_no LONG, group_id LONG, group_name VARCHAR, user_phone LONG, user_portrait VARCHAR, user_signature VARCHAR, user_sex INTEGER, user_isseller INTEGER, user_isv INTEGER, friend_status INTEGER, eid VARCHAR, message_remind INTEGER, old_groupid LONG ); ");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
