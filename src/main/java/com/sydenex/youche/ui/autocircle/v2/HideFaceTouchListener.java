/*
 * Does the same as HideFaceClickListener: on click it hides the keyboard, then sets ll_addface to
 * GONE without checking its current state.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 关闭表情面板
 */
final class HideFaceTouchListener implements OnClickListener {
    private final AddAnswerDynamicV2Activity activity;

    HideFaceTouchListener(AddAnswerDynamicV2Activity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		activity.hideKeyboard();
		activity.ll_addface.setVisibility(View.GONE);
	}
}
