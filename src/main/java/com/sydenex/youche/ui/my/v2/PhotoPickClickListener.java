package com.sydenex.youche.ui.my.v2;

import android.content.Intent;
import android.view.View;

import com.sydenex.youche.view.util.PhotoManipulation;

/**
 * Opens the photo picker. Result code 1007 is shared with the business card picker, so both arrive
 * at the same result handler.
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
