/*
 * Stores unsent input text in SharedPreferences files named after the last user id, so each
 * account keeps its own drafts. The two-argument pair uses the "inputinfo" file. The prefixed pair
 * uses "inputinfodynamic" with prefix and key joined into one entry key.
 */
package com.sydenex.youche.huanxin.applib;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydenex.youche.util.UserPrefsHelper;

public class DraftStore
{
    public static String getDraft(Context context, String key)
    {
        // Returns "" when no draft has been saved for the key.
        return context.getSharedPreferences("inputinfo"+ UserPrefsHelper.getLastUserId(context), 0).getString(key, "");
    }

    public static void saveDraft(Context context, String key, String value)
    {
        // value must be non-null; a non-empty draft also registers key through
        // UserPrefsHelper.addFriend before it is written.
        if (!value.equals("")) {
            UserPrefsHelper.addFriend(key, context);
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("inputinfo"+ UserPrefsHelper.getLastUserId(context), 0).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveDraft(Context context, String prefix, String key, String value)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("inputinfodynamic"+ UserPrefsHelper.getLastUserId(context), 0).edit();
        // For example, prefix "p" and key "42" are stored under "p42".
        editor.putString(prefix + key, value);
        editor.commit();
    }

    public static String getDraft(Context context, String prefix, String key)
    {
        return context.getSharedPreferences("inputinfodynamic"+ UserPrefsHelper.getLastUserId(context), 0).getString(prefix + key, "");
    }
}
