/*
 * Handles the reply to a request for the user's newcomer-task mark. Status 0 stores the returned
 * mark in preferences and then calls updateNoviceTask. Success and error both first send message 0
 * to sessionHelper. A non-zero status or a JSON error leaves preferences unchanged.
 */
package com.sydenex.youche.huanxin.applib;

import org.json.JSONException;
import org.json.JSONObject;

import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.util.prefs.PrefsHelper;

class MarkSaveCallback implements DataListener {
    final ChatActivity activity;

    MarkSaveCallback(final ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void getDataSucceedListener(JSONObject answer) {
        // Hides the fetch's indicator; updateNoviceTask shows it again when it sends the update.
        activity.sessionHelper.sendEmptyMessageWhat(0);
        try {
            if (answer.getInt("status") == 0) {
                // Uses the static ChatActivity.instance as the context, not the activity field, so
                // that static reference must be set.
                PrefsHelper.setNewcomerTask(ChatActivity.instance,
                        answer.getString("mark"));
                activity.updateNoviceTask();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDataErrorListener(String exceptionMsg, boolean extraServerMsg) {
        // Sends the same message as on success, so the indicator is not left showing after a
        // failed fetch.
        activity.sessionHelper.sendEmptyMessageWhat(0);
    }
}
