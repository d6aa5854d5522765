/*
 * Handles the result of the activity's Easemob chat login for one user name. Failure clears
 * hxloginIn, logs the code and message, and shows a toast through the activity handler. Success
 * stores the user in ApplicationController, loads the local groups and conversations, then calls
 * initEasemoa and sets ApplicationController.flag.
 */
package com.sydenex.youche.ui;

import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.util.CrashHandler;
import com.sydenex.youche.util.LogUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

class HuanxinLoginListener implements EMCallBack {
    final HomeActivityV2 homeActivity;
    private final String currentUsername;

    HuanxinLoginListener(HomeActivityV2 homeActivity, String currentUsername) {
        this.homeActivity = homeActivity;
        this.currentUsername = currentUsername;
    }

    @Override
    public void onError(int code, String message) {
        homeActivity.hxloginIn = false;
        LogUtil.logDebug("主页_main",
                "用户登录环信－" + code + "<-code--message->"
                        + message);

        // The toast is posted through myHandle instead of being shown directly from the SDK
        // callback.
        homeActivity.myHandle.post(new ShowLoginFailedToast(this));
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onSuccess() {
        LogUtil.logDebug("主页_main", "登录环信成功");
        ApplicationController.getInstance().setHuanxinUser(currentUsername);
        ApplicationController.getInstance().setHuanxinPassword(currentUsername);

        try {
            // 加载所有本地群和会话
            EMGroupManager.getInstance().loadAllGroups();
            EMChatManager.getInstance().loadAllConversations();
        } catch (Exception e) {
            LogUtil.logError("环信", "加载本地聊天记录\n"
                    + CrashHandler.stackTraceToString(e));
            // When loading fails, initEasemoa is skipped and flag stays false, which is one of the
            // conditions TagRefreshTask checks before starting the login again.
            return;
        }

        homeActivity.initEasemoa();

        ApplicationController.flag = true;

    }
}
