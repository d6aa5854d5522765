/*
 * Removes the first chosen car model, then redraws through showChooseRewardCarmodel. An empty list
 * is left alone, and any later models move down one place.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 移除第一个车型
 */
final class RemoveFirstCarModelListener implements OnClickListener {
    private final AddAnswerDynamicV2Activity activity;

    RemoveFirstCarModelListener(AddAnswerDynamicV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.carModelDTOs.size() >= 1) {
            activity.carModelDTOs.remove(0);
            activity.showChooseRewardCarmodel();
        }
    }
}
