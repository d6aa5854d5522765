/*
 * Unlocks the company edit text that CompanyFocusChangeListener disabled, hides the icon and gives
 * the field focus again.
 */
package com.sydenex.youche.ui.my.v2;

import android.view.View;

class CompanyIconClickListener implements View.OnClickListener {
    final PerfectionProfileSaleActivityV2 activity;

    CompanyIconClickListener(PerfectionProfileSaleActivityV2 perfectionprofilesaleactivityv2) {
        this.activity = perfectionprofilesaleactivityv2;
    }

    @Override
    public void onClick(View v) {
        this.activity.companyIv.setVisibility(4);
        // The field must be enabled before requestFocus, since a disabled view does not take
        // focus.
        this.activity.companyEt.setEnabled(true);
        this.activity.companyEt.requestFocus();
    }
}
