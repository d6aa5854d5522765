/*
 * Passes a submit tap to the activity's checkDynamicData and does nothing else; ContentTextWatcher
 * sets the button's look separately.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 提交数据
 */
final class SubmitClickListener implements OnClickListener {
    private final AddAnswerDynamicV2Activity activity;

    SubmitClickListener(AddAnswerDynamicV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkDynamicData();
    }
}
