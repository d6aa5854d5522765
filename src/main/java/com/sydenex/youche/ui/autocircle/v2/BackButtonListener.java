/*
 * Forwards a tap on the title bar's back button straight to the activity's reBack method and keeps
 * no state of its own.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 标题栏的返回按钮
 */
final class BackButtonListener implements OnClickListener {
    private final AddAnswerDynamicV2Activity activity;

    BackButtonListener(AddAnswerDynamicV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reBack();
    }
}
