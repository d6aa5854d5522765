/*
 * Switches the company name into edit mode: shows the edit text, hides the label and focuses the
 * field so CompanyFocusChangeListener takes over.
 */
package com.sydenex.youche.ui.my.v2;

import android.view.View;

class CompanyEditClickListener implements View.OnClickListener {
    final PerfectionProfileSaleActivityV2 activity;

    CompanyEditClickListener(PerfectionProfileSaleActivityV2 perfectionprofilesaleactivityv2) {
        this.activity = perfectionprofilesaleactivityv2;
    }

    @Override
    public void onClick(View v) {
        this.activity.companyEt.setVisibility(0);
        // INVISIBLE (4), not GONE, so the label keeps its space in the layout.
        this.activity.company.setVisibility(4);
        this.activity.companyEt.requestFocus();
    }
}
