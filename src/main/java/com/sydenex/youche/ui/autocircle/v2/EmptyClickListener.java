/*
 * Does nothing on click. Because setOnClickListener makes a view clickable, attaching it lets that
 * view absorb taps.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 点击不做任何处理
 */
final class EmptyClickListener implements OnClickListener {
    private final AddAnswerDynamicV2Activity activity;

    EmptyClickListener(AddAnswerDynamicV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
