/*
 * Handles callbacks for the ID card image upload, the last upload step before the profile is
 * submitted. Progress and errors go to the activity's handler and toasts, as in the business card
 * listener. Success stores the URL and submits the profile.
 */
package com.sydenex.youche.ui.my.v2;

import com.sydenex.youche.upload.UploadListener;
import com.sydenex.youche.util.ToastUtil;

class IdCardUploadListener implements UploadListener {
    final PerfectionProfileSaleActivityV2 activity;

    IdCardUploadListener(PerfectionProfileSaleActivityV2 perfectionprofilesaleactivityv2) {
        this.activity = perfectionprofilesaleactivityv2;
    }

    @Override
    public void onProgressListener(long arg0, long arg1) {
        // The long multiply comes before the int cast, e.g. 300 of 1200 bytes gives 25%.
        this.activity.handle.sendMessageWithText(2, "身份证上传中" + ((int) ((arg0 * 100) / arg1)) + "%");
    }

    @Override
    public void onUpLoadOverError(String errmsg) {
        if (errmsg.equals("")) {
            ToastUtil.showToast(this.activity.mContext, "图片上传失败，请检查网络", 0);
        } else {
            ToastUtil.showToast(this.activity.mContext, errmsg, 0);
        }
        this.activity.handle.sendEmptyMessageWhat(0);
    }

    @Override
    public void onUpLoadOverOk(String url) {
        // Always submits next, because the business card, when one is new, has already been
        // uploaded by this point.
        this.activity.beanSumbitUserData.setId_card(url);
        this.activity.submitUserInfoData();
    }
}
