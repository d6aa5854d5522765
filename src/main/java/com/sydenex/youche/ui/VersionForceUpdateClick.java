/*
 * Click handler for the forced-update prompt: it uses ApkDownloader to download the APK at the
 * version object's download_url, passing the activity's handler and context.
 */
package com.sydenex.youche.ui;

import android.view.View;

import com.sydenex.youche.util.ApkDownloader;

import org.json.JSONException;
import org.json.JSONObject;

class VersionForceUpdateClick implements View.OnClickListener {
    final VersionCheckListener listener;
    private final JSONObject versionInfo;

    VersionForceUpdateClick(VersionCheckListener listener, JSONObject versionInfo) {
        this.listener = listener;
        this.versionInfo = versionInfo;
    }

    @Override
    public void onClick(View v) {
        try {
            ApkDownloader apkDownloader = new ApkDownloader();
            apkDownloader.download(versionInfo.getString("download_url"),
                    listener.homeActivity.myHandle,
                    listener.homeActivity.mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog is dismissed even when download_url is missing and the JSONException has been
        // caught.
        listener.homeActivity.dialog.dismiss();
    }
}
