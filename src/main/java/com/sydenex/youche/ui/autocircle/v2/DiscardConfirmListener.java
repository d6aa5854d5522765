/*
 * Confirm button of the discard-edit dialog: it leaves through reback(false), not the reback(true)
 * used after publishing, then dismisses newDialog.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 显示放弃编辑对话框的确认按钮
 */
final class DiscardConfirmListener implements OnClickListener {
    private final AddAnswerDynamicV2Activity activity;

    DiscardConfirmListener(AddAnswerDynamicV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reback(false);
        activity.newDialog.dismiss();
    }
}
