/*
 * Forwards the click to the activity's dofinish, so this listener holds no logic of its own.
 */
package com.sydenex.youche.ui.my.v2;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final PerfectionProfileSaleActivityV2 activity;

    FinishClickListener(PerfectionProfileSaleActivityV2 perfectionprofilesaleactivityv2) {
        this.activity = perfectionprofilesaleactivityv2;
    }

    @Override
    public void onClick(View v) {
        this.activity.dofinish();
    }
}
