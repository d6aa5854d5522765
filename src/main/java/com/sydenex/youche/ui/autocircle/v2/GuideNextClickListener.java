/*
 * Moves the first-use guide forward. At index 0 it calls showguide(1). At any other index it hides
 * the first and middle guide layers and shows the last one, which GuideSkipClickListener closes.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 引导页点击下一步
 */
final class GuideNextClickListener implements OnClickListener {
    private final AddAnswerDynamicV2Activity activity;

    GuideNextClickListener(AddAnswerDynamicV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.showGuideIndex == 0) {
            this.activity.showguide(1);
        } else {
            activity.answerDynamicGuide_frist_main.setVisibility(View.GONE);
            activity.answerDynamicGuide_main.setVisibility(View.GONE);
            activity.answerDynamicGuide_Last_main.setVisibility(View.VISIBLE);
        }
    }
}
