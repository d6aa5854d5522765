/*
 * Reads manifest meta-data and keeps push bind state in the default SharedPreferences.
 * saveBindFlag stores "ok" or "not" under bind_flag, and isBound accepts only "ok" in any letter
 * case, so an unset flag reads as unbound. saveBindIds writes three id keys, but getBindIds
 * returns only the user and channel ids.
 */
package com.sydenex.youche.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class PushHelper {
	
	public static String cachedValue = "" ;

	public static String readMetaData(Context context, String name) {
		String value = null;
		// A null context or name returns null without touching PackageManager.
		if (context == null || name == null) {
			return null;
		}
		
		try {
			PackageManager packageManager = context.getPackageManager();
			// GET_META_DATA is needed for metaData to be filled in; without the flag it stays
			// null.
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			
			Bundle metaData = applicationInfo != null ? applicationInfo.metaData : null;
			
			if (metaData != null) {
				// Bundle.getString gives null when the key is absent or its value is not a String,
				// so a numeric meta-data value comes back null.
				value = metaData.getString(name);
			}
		} catch (NameNotFoundException e) {
		}
		// A missing package is swallowed as well, so every failure path ends in a null return.
		return value;
	}

	public static void saveBindIds(Context context,String appid,String userid,String channeld){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		 Editor editor = pref.edit();
		 editor.putString("baidu_push_appid", appid);
		 editor.putString("baidu_push_userid", userid);
		 editor.putString("baidu_push_channeld", channeld);
		 editor.commit();
	}
	
	public static void saveBindFlag(Context context,boolean isbind){
		String bindFlag = isbind ? "ok" : "not";
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		 Editor editor = pref.edit();
		 editor.putString("bind_flag", bindFlag);
		 editor.commit();
	}
	
	public static boolean isBound(Context context) {
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		String bindFlag = pref.getString("bind_flag", "");
		
		return "ok".equalsIgnoreCase(bindFlag);
	}
	
	public static String[] getBindIds(Context context){
		
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Missing keys read as "", so the array always holds two elements, user id first and
		// channel id second; the stored appid is not included.
		String userid = pref.getString("baidu_push_userid", "");
		String channelId = pref.getString("baidu_push_channeld", "");
		 
		return new String[]{
			userid,
			channelId
		};
		
	}
	
	

}
