/*
 * Periodic task: when the network is available it fetches tag info and starts the chat login if
 * needed, then it schedules itself again.
 */
package com.sydenex.youche.ui;

import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.LogUtil;
import com.sydenex.youche.util.UserPrefsHelper;

class TagRefreshTask implements Runnable {
    final HomeActivityV2 homeActivity;

    TagRefreshTask(HomeActivityV2 homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void run() {
        LogUtil.logDebug("主页_main", "获取新的tag信息");
        if (UserPrefsHelper.isNetworkAvailable(homeActivity.mContext)) {
            homeActivity.getTagInfo();
            // Login starts only if ApplicationController.flag is false, hxloginIn is false and
            // huanxinManager reports that a login is needed; the user name is the md5 of the last
            // user id as a string.
            if (!ApplicationController.flag &&
                    !homeActivity.hxloginIn &&
                    ApplicationController.huanxinManager.needsLogin(ApplicationController.getInstance())) {
                LogUtil.logDebug("主页_main", "开始登录环信");
                homeActivity.loginhx(CommonUtils.md5(UserPrefsHelper.getLastUserId(homeActivity.mContext) + ""));
            }
        }
        // Reposts itself every 2 * 60 * 1000 = 120000 ms, even when offline, so the checks keep
        // running.
        homeActivity.myHandle.postDelayed(homeActivity.runnableGetTagInfo, 2 * 60 * 1000);
    }
}
