/*
 * Compares the version reported by the server with the installed version name and, if they differ,
 * shows an update prompt in the activity's shared dialog field; request errors are ignored.
 */
package com.sydenex.youche.ui;

import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.dialog.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新检测(后台)
 */
class VersionCheckListener implements DataListener {
    final HomeActivityV2 homeActivity;

    VersionCheckListener(HomeActivityV2 homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void getDataErrorListener(String json, boolean isTimeoutError) {
    }

    @Override
    public void getDataSucceedListener(JSONObject response) {
        try {
            if (response.has("version")) {
                JSONObject versionObject = response.getJSONObject("version");
                // Any difference between the version strings triggers a prompt, whether or not the
                // server version is newer.
                if (!versionObject.getString("version").equals(UserPrefsHelper.getAppVersionName(homeActivity.mContext))) {
                    // Only one dialog at a time: a dialog that is already showing suppresses the
                    // prompt.
                    if (homeActivity.dialog == null || !homeActivity.dialog.isShowing()) {
                        // force_update 1 gives a dialog without button labels and passes false as
                        // the last argument; any other value gives two button labels and passes
                        // true. A missing force_update or version_description throws a
                        // JSONException, which is caught below, and no dialog is shown.
                        if (versionObject.getInt("force_update") == 1) {
                            // 强制更新时不设置按钮文字
                            homeActivity.dialog = new PromptDialog(homeActivity.mContext,
                                    new String[]{"有新版本" + versionObject.getString("version") + "\n" + versionObject.getString("version_description"), null, null},
                                    null,
                                    new VersionForceUpdateClick(this, versionObject), false);
                        } else {
                            homeActivity.dialog = new PromptDialog(homeActivity.mContext,
                                    new String[]{"有新版本" + versionObject.getString("version") + "\n" + versionObject.getString("version_description"), "暂不更新", "更新"},
                                    null,
                                    new VersionOptionalUpdateClick(this, versionObject), true);
                        }
                        if (homeActivity.dialog != null) {
                            homeActivity.dialog.show();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
