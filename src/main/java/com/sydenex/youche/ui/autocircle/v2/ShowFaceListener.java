/*
 * Only makes the ll_addface panel visible. It leaves the keyboard alone, unlike the hide
 * listeners, which also call hideKeyboard.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 显示表情面板
 */
final class ShowFaceListener implements OnClickListener {
    private final AddAnswerDynamicV2Activity activity;

    ShowFaceListener(AddAnswerDynamicV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.ll_addface.setVisibility(View.VISIBLE);
    }
}
