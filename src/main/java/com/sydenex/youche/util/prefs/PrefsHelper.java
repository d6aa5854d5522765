/*
 * Reads and writes small per-user values in SharedPreferences: the newcomer task, reminder
 * switches, a completion figure, money and energy strings, the invite number and a daily sign-in
 * flag. Every key ends with the last user id from UserPrefsHelper. This keeps the values of
 * different accounts on one device apart, and each call sees the account that signed in last.
 * Every write uses commit, so the value is in storage before the method returns.
 */
package com.sydenex.youche.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydenex.youche.util.UserPrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PrefsHelper {

	public PrefsHelper() {

	}

	/**
	 * Returns an empty string when nothing has been saved for the current user.
	 */
	public static String getNewcomerTask(Context context) {
		SharedPreferences spPreferences = context.getSharedPreferences(
				"eventsolve", Context.MODE_PRIVATE);
		return spPreferences.getString("newcomertask"
				+ UserPrefsHelper.getLastUserId(context), "");
	}

	public static void setReminder(int index, boolean reming, Context context) {
		SharedPreferences.Editor edits = context.getSharedPreferences("MySettingStatus",
				Context.MODE_PRIVATE).edit();
		// The key joins the prefix, the user id and the index with no separator. For example, user
		// 7 and index 2 give "reming72".
		edits.putBoolean(
				"reming" + UserPrefsHelper.getLastUserId(context) + index,
				reming);
		edits.commit();

	}

	/**
	 * Stored in the same "eventsolve" file as the newcomer task, under its own per-user key.
	 */
	public static void setPerfectData(Context context, float perfectdata) {
		SharedPreferences.Editor edits = context.getSharedPreferences("eventsolve",
				Context.MODE_PRIVATE).edit();
		edits.putFloat(
				"perfectdata" + UserPrefsHelper.getLastUserId(context),
				perfectdata);
		edits.commit();
	}

	public static void setNewcomerTask(Context context, String newcomertask) {
		SharedPreferences.Editor edits = context.getSharedPreferences("eventsolve",
				Context.MODE_PRIVATE).edit();
		edits.putString(
				"newcomertask" + UserPrefsHelper.getLastUserId(context),
				newcomertask);
		edits.commit();
	}

	public static boolean getReminder(int index, Context context) {
		SharedPreferences spPreferences = context.getSharedPreferences(
				"MySettingStatus", Context.MODE_PRIVATE);
		// Defaults to true, so a reminder counts as on until it has been switched off.
		return spPreferences.getBoolean(
				"reming" + UserPrefsHelper.getLastUserId(context) + index,
				true);
	}

	/**
	 * Returns "0" when no value is stored for the current user.
	 */
	public static String getEnergyBalue(Context context) {
		SharedPreferences spPreferences = context.getSharedPreferences(
				"energymoney", Context.MODE_PRIVATE);
		return spPreferences.getString("energybalue"
				+ UserPrefsHelper.getLastUserId(context), "0");
	}

	public static void setMoneyValue(Context context, String moneyvalue) {
		SharedPreferences.Editor edits = context.getSharedPreferences("energymoney",
				Context.MODE_PRIVATE).edit();
		edits.putString("moneyvalue" + UserPrefsHelper.getLastUserId(context),
				moneyvalue);
		edits.commit();
	}

	/**
	 * Returns the stored string as it is, or "0" when none is stored.
	 */
	public static String getMoneyValue(Context context) {
		SharedPreferences spPreferences = context.getSharedPreferences(
				"energymoney", Context.MODE_PRIVATE);

		return spPreferences.getString("moneyvalue"
				+ UserPrefsHelper.getLastUserId(context), "0");
	}

	public static void setInviteNumber(Context context, String inviteNumber) {
		SharedPreferences.Editor edits = context.getSharedPreferences("invite_number",
				Context.MODE_PRIVATE).edit();
		edits.putString(
				"invite_number" + UserPrefsHelper.getLastUserId(context),
				inviteNumber);
		edits.commit();
	}

	public static String getInviteNumber(Context context) {
		SharedPreferences spPreferences = context.getSharedPreferences(
				"invite_number", Context.MODE_PRIVATE);

		// Upper-cased on read, so codes saved in any case compare alike. A missing value gives an
		// empty string.
		return spPreferences.getString(
				"invite_number" + UserPrefsHelper.getLastUserId(context), "")
				.toUpperCase();
	}

	/**
	 * Stores true under a key that ends in today's date in the device's local time zone. For
	 * example, user 7 gets "signin_status7" followed by eight yyyyMMdd digits.
	 */
	public static void setSignInStatus(Context context) {
		SharedPreferences.Editor edits = context.getSharedPreferences("invite_number",
				Context.MODE_PRIVATE).edit();
		edits.putBoolean(
				"signin_status" + UserPrefsHelper.getLastUserId(context)
						+ new SimpleDateFormat("yyyyMMdd").format(new Date()),
				true);
		edits.commit();
	}

	/**
	 * Checks only today's key. A flag set on an earlier day sits under a different key, so the
	 * answer turns false once the local date changes.
	 */
	public static boolean isSignedInToday(Context context) {
		SharedPreferences spPreferences = context.getSharedPreferences(
				"invite_number", Context.MODE_PRIVATE);
		return spPreferences.getBoolean(
				"signin_status" + UserPrefsHelper.getLastUserId(context)
						+ new SimpleDateFormat("yyyyMMdd").format(new Date()),
				false);
	}
}
