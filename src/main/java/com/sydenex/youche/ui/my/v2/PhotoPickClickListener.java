package com.sydenex.youche.ui.my.v2;

import android.content.Intent;
import android.view.View;

import com.sydenex.youche.view.util.PhotoManipulation;

/**
 * Opens the photo picker for the ID card with result code 1007; the business card picker uses 1008.
 */
class PhotoPickClickListener implements View.OnClickListener {
    final PerfectionProfileSaleActivityV2 activity;

    PhotoPickClickListener(PerfectionProfileSaleActivityV2 perfectionprofilesaleactivityv2) {
        this.activity = perfectionprofilesaleactivityv2;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.mContext, PhotoManipulation.class);
        intent.putExtra("max", 0);
        this.activity.startActivityForResult(intent, 1007);
    }
}
