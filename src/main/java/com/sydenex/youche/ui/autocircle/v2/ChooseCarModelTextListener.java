/*
 * Forwards a click on the text to gotoChooseCarModel, the same call that both other ChooseCarModel
 * listeners make.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.view.View;
import android.view.View.OnClickListener;

final class ChooseCarModelTextListener implements OnClickListener {
    private final AddAnswerDynamicV2Activity activity;

    ChooseCarModelTextListener(AddAnswerDynamicV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.gotoChooseCarModel();
    }
}
