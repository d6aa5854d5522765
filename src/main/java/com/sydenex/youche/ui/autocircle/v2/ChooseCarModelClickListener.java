/*
 * Forwards a click to the activity's gotoChooseCarModel, the same path as
 * ChooseCarModelButtonListener and ChooseCarModelTextListener.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.view.View;
import android.view.View.OnClickListener;

final class ChooseCarModelClickListener implements OnClickListener{
    private final AddAnswerDynamicV2Activity activity;

    ChooseCarModelClickListener(AddAnswerDynamicV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.gotoChooseCarModel();
    }
}
