/*
 * Receives progress and completion callbacks while the business card image uploads, and turns them
 * into handler messages, toasts and the next step of the submit chain. On success it records the
 * returned URL on the activity's submit bean. It then either uploads the ID card too or submits
 * the profile, so a new business card is always sent before a new ID card.
 */
package com.sydenex.youche.ui.my.v2;

import com.sydenex.youche.upload.UploadListener;
import com.sydenex.youche.util.ToastUtil;

class BusinessCardUploadListener implements UploadListener {
    final PerfectionProfileSaleActivityV2 activity;

    BusinessCardUploadListener(PerfectionProfileSaleActivityV2 perfectionprofilesaleactivityv2) {
        this.activity = perfectionprofilesaleactivityv2;
    }

    @Override
    public void onProgressListener(long arg0, long arg1) {
        // Percent is computed in long before the cast, so bytes sent times 100 cannot overflow
        // int; for example, 512 of 2048 bytes gives 51200 / 2048 = 25, shown as 25%.
        this.activity.handle.sendMessageWithText(2, "名片上传中" + ((int) ((arg0 * 100) / arg1)) + "%");
    }

    @Override
    public void onUpLoadOverError(String errmsg) {
        // An empty message gets a generic network-failure text; any other message is shown as is.
        if (errmsg.equals("")) {
            ToastUtil.showToast(this.activity.mContext, "图片上传失败，请检查网络", 0);
        } else {
            ToastUtil.showToast(this.activity.mContext, errmsg, 0);
        }
        this.activity.handle.sendEmptyMessageWhat(0);
    }

    @Override
    public void onUpLoadOverOk(String url) {
        this.activity.beanSumbitUserData.setBusiness_card(url);
        // With no new ID card file left to send, the profile is submitted now; otherwise the ID
        // card upload runs next and submits when it finishes.
        if (this.activity.mCurrentPhotoFile_idcard == null || !this.activity.mCurrentPhotoFile_idcard.exists()) {
            this.activity.submitUserInfoData();
        } else {
            this.activity.uploadImageIdCard();
        }
    }
}
