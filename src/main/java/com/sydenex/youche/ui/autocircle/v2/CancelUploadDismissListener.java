/*
 * Runs when the dismiss callback fires. It logs the cancel and clears OnLoadSumbit, so
 * ImageUploadListener ignores any later upload success instead of starting the next image.
 */
package com.sydenex.youche.ui.autocircle.v2;

import com.sydenex.youche.util.LogUtil;
import com.sydenex.youche.view.util.DismissListener;

/**
 * 取消上传图片
 */
final class CancelUploadDismissListener implements DismissListener {
    private final AddAnswerDynamicV2Activity activity;

    CancelUploadDismissListener(AddAnswerDynamicV2Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onDissmiss() {
        LogUtil.logInfoTagged(this.activity.Tag, "取消发送请求-上传图片");
        activity.OnLoadSumbit = false;
    }
}
