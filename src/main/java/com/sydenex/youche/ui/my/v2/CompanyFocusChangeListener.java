/*
 * Drives the company name field's states as focus changes. Gaining focus moves the cursor to the
 * end and toggles the keyboard. Losing focus with empty text restores the label; with text, it
 * locks the field and shows the edit icon.
 */
package com.sydenex.youche.ui.my.v2;

import android.text.Selection;
import android.view.View;

class CompanyFocusChangeListener implements View.OnFocusChangeListener {
    final PerfectionProfileSaleActivityV2 activity;

    CompanyFocusChangeListener(PerfectionProfileSaleActivityV2 perfectionprofilesaleactivityv2) {
        this.activity = perfectionprofilesaleactivityv2;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (this.activity.companyEt.getText().toString().length() > 0) {
                // Moves the cursor past the last character so typing appends to the existing name.
                Selection.setSelection(this.activity.companyEt.getText(),
                        this.activity.companyEt.getText().toString().length());
            }
            // No show flags, and hide flag 2 (HIDE_NOT_ALWAYS).
            this.activity.imm.toggleSoftInput(0, 2);
            this.activity.companyIv.setVisibility(4);
        } else if (this.activity.companyEt.getText().toString().length() == 0) {
            this.activity.companyEt.setVisibility(8);
            this.activity.companyIv.setVisibility(4);
            this.activity.company.setVisibility(0);
        } else {
            // Locks the entered name; the now visible icon is the way back in, through
            // CompanyIconClickListener.
            this.activity.companyEt.setEnabled(false);
            this.activity.companyIv.setVisibility(0);
        }
    }
}
