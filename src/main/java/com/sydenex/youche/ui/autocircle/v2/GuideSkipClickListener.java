/*
 * Hides the last guide layer and records through UserPrefsHelper.markAddDynamicSeen that the
 * add-post guide was seen; GuideNextClickListener leads to this step.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.view.View;
import android.view.View.OnClickListener;

import com.sydenex.youche.util.UserPrefsHelper;

/**
 * 引导页关闭跳过
 */
final class GuideSkipClickListener implements OnClickListener {
    private final AddAnswerDynamicV2Activity activity;

    GuideSkipClickListener(AddAnswerDynamicV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.answerDynamicGuide_Last_main.setVisibility(View.GONE);
        UserPrefsHelper.markAddDynamicSeen(activity.mContext);
    }
}
