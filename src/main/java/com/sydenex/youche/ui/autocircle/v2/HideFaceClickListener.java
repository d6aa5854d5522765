/*
 * Hides the soft keyboard through the activity, then collapses the ll_addface panel;
 * HideFaceTouchListener does the same two steps.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 关闭表情面板
 */
final class HideFaceClickListener implements OnClickListener{
    private final AddAnswerDynamicV2Activity activity;

    HideFaceClickListener(AddAnswerDynamicV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.hideKeyboard();
        activity.ll_addface.setVisibility(View.GONE);
    }
}
