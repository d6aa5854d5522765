/*
 * Keeps per-user, per-type message counts in the private SharedPreferences file "pushdata", under
 * the key "push" + UserPrefsHelper.getLastUserId + type; for user id 42 and type 3 the key is
 * "push423". incrementCount and decrementCount read through getCount, change the value by one and
 * commit synchronously. recordFromCustomContent feeds incrementCount from a push payload.
 */
package com.sydenex.youche.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.sydenex.youche.util.LogUtil;
import com.sydenex.youche.util.UserPrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于统计推送数据
 */
public class PushCounter {
    /**
     * 消息数量+1
     *
     * @param context
     */
    public static void incrementCount(Context context, int type) { 
        SharedPreferences sharedPreferences = context.getSharedPreferences("pushdata", 0);
        int count = getCount(context, type);
        ++count;
        Editor editor = sharedPreferences.edit();
        editor.putInt("push" + UserPrefsHelper.getLastUserId(context) + type, count);
        editor.commit();
    }

    /**
     * 消息数量-1
     *
     * @param context
     */
    public static void decrementCount(Context context, int type) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("pushdata", 0);
        int count = getCount(context, type);
        --count;
        Editor editor = sharedPreferences.edit();
        LogUtil.logInfoTagged("点击动态数据通知计数减1",count+"");
        // The log shows the value before flooring, but the stored count never goes below zero: a
        // count of 0 logs -1 and stores 0.
        editor.putInt("push" + UserPrefsHelper.getLastUserId(context) + type, count <= 0 ? 0 : count);
        editor.commit();
    }

    public static int getCount(Context context, int type) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("pushdata", 0);
        // A key that was never written reads as 0.
        int count = sharedPreferences.getInt("push" + UserPrefsHelper.getLastUserId(context) + type, 0);
        return count;
    }


    public static void resetCount(Context context, int type) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("pushdata", 0);
        Editor editor = sharedPreferences.edit();
        // Writes an explicit 0 instead of removing the key; getCount reads both the same way.
        editor.putInt("push" + UserPrefsHelper.getLastUserId(context) + type, 0);
        editor.commit();
    }

    /**
     * 从消息的自定义内容字符串中提取出对应字段，累计到计数中<br/>
     * 如果不是有效的自定义内容字符串则不做任何事情
     *
     * @param context
     * @param customContentString
     */
    public static void recordFromCustomContent(Context context, String customContentString) {
        try {
        	// Expects a payload shaped like {"custom_content":{"mt":3}}, which increments type 3.
        	// A missing key skips the increment, and invalid JSON or a non-int mt is caught and
        	// printed, leaving counts unchanged.
        	JSONObject jsonObject = new JSONObject(customContentString);
        	if(jsonObject.has("custom_content")){
        		JSONObject jsonObject2 = jsonObject.getJSONObject("custom_content");
        		if(jsonObject2.has("mt")){
                    incrementCount(context, jsonObject2.getInt("mt"));
        		}
        	}
		} catch (JSONException e) {
			e.printStackTrace();
		}

    }
}
