/*
 * Chat settings backed by preferences. Each flag getter looks up one SettingKey in settingsCache
 * and falls back to PrefStore. isContact and isBlocked write the user name and password into the
 * default SharedPreferences, and getUserName reads the name back. The constructor must run first,
 * because it calls PrefStore.init before any getter uses PrefStore.getInstance.
 */
package com.sydenex.youche.huanxin.applib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sydenex.youche.huanxin.constant.HxConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Each flag getter reads PrefStore on every call, so preference changes take effect at once; a
 * missing stored value counts as true.
 */
public class ApplibSettings extends ImProvider
{
    protected Context context = null;
    /**
     * Checked before PrefStore in each flag getter; a non-null entry here takes precedence over
     * the stored value.
     */
    protected Map<SettingKey, Object> settingsCache = new HashMap();
    HxConstants chatSettings = null;

    public ApplibSettings(Context context)
    {
        this.context = context;
        PrefStore.init(context);
    }

    /**
     * Returns the VibrateAndPlayToneOn flag.
     */
    public boolean isConnected() {
        Object val = settingsCache.get(SettingKey.VibrateAndPlayToneOn);
        if (val == null) {
            val = PrefStore.getInstance().getVibrateAndPlayToneOn();
        }

        // A null from both the cache and PrefStore yields true, so the flag defaults to on.
        boolean vibrateAndPlayToneOn = val == null ? true : ((Boolean)val).booleanValue();
        return vibrateAndPlayToneOn;
    }

    public boolean isContact(String userName)
    {
        // Stores the name under "username", where getUserName reads it, and returns whether commit
        // succeeded.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        return editor.putString("username", userName).commit();
    }

    /**
     * Returns the PlayToneOn flag, true when nothing is stored.
     */
    public boolean isAutoLoginEnabled()
    {
        Object val = settingsCache.get(SettingKey.PlayToneOn);
        if (val == null) {
            val = PrefStore.getInstance().getPlayToneOn();
        }

        boolean playToneOn = val == null ? true : ((Boolean)val).booleanValue();
        return playToneOn;
    }

    /**
     * Writes the value under "pwd" and returns whether commit succeeded.
     */
    public boolean isBlocked(String pwd)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        return editor.putString("pwd", pwd).commit();
    }

    /**
     * Returns the VibrateOn flag, true when nothing is stored.
     */
    public boolean isGroupsLoaded()
    {
        Object val = settingsCache.get(SettingKey.VibrateOn);
        if (val == null) {
            val = PrefStore.getInstance().getVibrateOn();
        }

        boolean vibrateOn = val == null ? true : ((Boolean)val).booleanValue();
        return vibrateOn;
    }

    /**
     * Returns the SpakerOn flag, read from PrefStore through getSpeakerOn, true when nothing is
     * stored.
     */
    public boolean isSynced()
    {
        Object val = settingsCache.get(SettingKey.SpakerOn);
        if (val == null) {
            val = PrefStore.getInstance().getSpeakerOn();
        }

        boolean spakerOn = val == null ? true : ((Boolean)val).booleanValue();
        return spakerOn;
    }

    public boolean isMuted()
    {
        boolean disableSound = false;
        return disableSound;
    }

    public String getUserName()
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Returns null when isContact has never stored a name.
        String userName = sharedPreferences.getString("username", null);
        return userName;
    }

    public String getPassword()
    {
        String pwd = null;
        return pwd;
    }
}
