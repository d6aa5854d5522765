/*
 * Switches the emoji area based on emojiIconContainer's visibility. GONE calls showFace, and any
 * other state, INVISIBLE included, calls hideFace.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 是否显示表情
 */
final class ToggleFaceListener implements OnClickListener {
    private final AddAnswerDynamicV2Activity activity;

    ToggleFaceListener(AddAnswerDynamicV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.emojiIconContainer.getVisibility() == View.GONE) {
            activity.showFace();
        } else {
            activity.hideFace();
        }
    }
}
