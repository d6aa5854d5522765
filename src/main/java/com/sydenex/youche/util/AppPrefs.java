/*
 * Holds app-wide static defaults and reads and writes two SharedPreferences files. "temp" keeps
 * the server address, and "upcontact" keeps a contact count and a contact list keyed by the
 * current last user id, so each account sees only its own values.
 */
package com.sydenex.youche.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydenex.youche.manger.ApplicationController;

public class AppPrefs {

	static public String downloadUrl = "http://www.appsite.example/down/app";

	static public int screenWidth = 720;

	/**
	 * 60 * 1000L is 60,000 ms, one minute.
	 */
	static public long locationInterval = 60 * 1000L;

	// 短信验证码倒计时
	static public long refreshInterval = 60 * 1000L;
	
	public static String getIp(Context context){
		// Falls back to ApplicationController.siteUrl until setIp has stored a value.
		return context.getSharedPreferences("temp", Context.MODE_PRIVATE).getString("ip", ApplicationController.siteUrl);		
	}
	
	public static void setUpContactCount(int count,Context context){
		SharedPreferences prefs = context.getSharedPreferences("upcontact",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// The count key is the bare user id and the list key adds "list-", so both share one file
		// without colliding; a null id becomes the key "null" or "list-null". commit writes
		// synchronously before returning.
		editor.putInt("" + UserPrefsHelper.getLastUserId(context), count);
		editor.commit();				
	}	
	public static void setIp(String ip,Context context){
		SharedPreferences prefs = context.getSharedPreferences("temp",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ip", ip);
		editor.commit();				
	}
	public static int getUpContactCount(Context context){
				
		return context.getSharedPreferences("upcontact", Context.MODE_PRIVATE).getInt("" + UserPrefsHelper.getLastUserId(context), 0);
		
		
	}	
	public static void setContactList(String list,Context context){
		SharedPreferences prefs = context.getSharedPreferences("upcontact",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("list-" + UserPrefsHelper.getLastUserId(context), list);
		editor.commit();				
	}
	public static String getContactList(Context context){				
		return context.getSharedPreferences("upcontact", Context.MODE_PRIVATE).getString("list-" + UserPrefsHelper.getLastUserId(context), "");		
	}
}
