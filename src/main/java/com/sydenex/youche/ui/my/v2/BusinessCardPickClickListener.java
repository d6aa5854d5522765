package com.sydenex.youche.ui.my.v2;

import android.content.Intent;
import android.view.View;

import com.sydenex.youche.view.util.PhotoManipulation;

/**
 * Uses the same request code 1007 and "max" 0 as PhotoPickClickListener, so the result handler
 * cannot tell which picker was used.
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
        this.activity.startActivityForResult(intent, 1007);
    }
}
