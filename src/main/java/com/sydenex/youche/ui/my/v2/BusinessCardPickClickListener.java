package com.sydenex.youche.ui.my.v2;

import android.content.Intent;
import android.view.View;

import com.sydenex.youche.view.util.PhotoManipulation;

/**
 * Opens the photo picker ("max" 0) for the business card with request code 1008, so the result
 * handler can tell it from the ID card picker (1007).
 */
class BusinessCardPickClickListener implements View.OnClickListener {
    final PerfectionProfileSaleActivityV2 activity;

    BusinessCardPickClickListener(PerfectionProfileSaleActivityV2 perfectionprofilesaleactivityv2) {
        this.activity = perfectionprofilesaleactivityv2;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.mContext, PhotoManipulation.class);
        intent.putExtra("max", 0);
        this.activity.startActivityForResult(intent, 1008);
    }
}
