/*
 * Background thread that fetches the user's groups from the server and records the outcome on
 * ImManager and its helper, then notifies an optional callback. On success the flags are set only
 * if the user is still logged in. If the user is not logged in, nothing is updated and the
 * callback is never called. On failure groupsSynced becomes false, syncingGroups is cleared and
 * the callback gets the SDK error code.
 */
package com.sydenex.youche.huanxin.applib;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

class GroupSyncThread extends Thread {
    final ImManager outer;

    private final EMCallBack callback;

    GroupSyncThread(ImManager imManager,
                    EMCallBack callback) {
        this.outer = imManager;
        this.callback = callback;
    }

    public void run() {
        try {
            EMGroupManager.getInstance().getGroupsFromServer();

            // If the user logged out during the fetch, both flags keep their old values, including
            // syncingGroups.
            if (EMChat.getInstance().isLoggedIn()){
                outer.helper.setGroupsSynced(true);

                outer.groupsSynced = true;
                outer.syncingGroups = false;

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        } catch (EaseMobException e) {
            outer.helper.setGroupsSynced(false);

            outer.groupsSynced = false;
            outer.syncingGroups = false;

            if (callback != null) {
                callback.onError(e.getErrorCode(), e.toString());
            }
        }
    }
}
