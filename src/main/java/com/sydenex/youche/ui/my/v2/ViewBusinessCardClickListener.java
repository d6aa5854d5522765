/*
 * Opens the photo viewer for the business card. A newly picked local file wins over the stored
 * old_businessUrl. The extra "location" is true for a file path and false for the stored URL, so
 * the viewer receives a list with one entry plus a flag telling which kind it is. When neither
 * exists, the click does nothing.
 */
package com.sydenex.youche.ui.my.v2;

import android.content.Intent;
import android.view.View;

import com.sydenex.youche.activity.DyanmicPhotoListShowActivity;

import java.util.ArrayList;

class ViewBusinessCardClickListener implements View.OnClickListener {
    final PerfectionProfileSaleActivityV2 activity;

    ViewBusinessCardClickListener(PerfectionProfileSaleActivityV2 perfectionprofilesaleactivityv2) {
        this.activity = perfectionprofilesaleactivityv2;
    }

    @Override
    public void onClick(View v) {
        Intent i;
        ArrayList<String> mCurrentPhotoStrList;
        // The file must still exist on disk; a stale File reference falls back to the stored URL.
        if (this.activity.mCurrentPhotoFile_businesscard != null && this.activity.mCurrentPhotoFile_businesscard.exists()) {
            i = new Intent(this.activity.mContext, DyanmicPhotoListShowActivity.class);
            mCurrentPhotoStrList = new ArrayList();
            mCurrentPhotoStrList.add(this.activity.mCurrentPhotoFile_businesscard.getPath());
            i.putExtra("photolist", mCurrentPhotoStrList);
            // Marks the entry as a local file path.
            i.putExtra("location", true);
            this.activity.mContext.startActivity(i);
        } else if (!this.activity.old_businessUrl.equals("")) {
            i = new Intent(this.activity.mContext, DyanmicPhotoListShowActivity.class);
            mCurrentPhotoStrList = new ArrayList();
            mCurrentPhotoStrList.add(this.activity.old_businessUrl);
            i.putExtra("photolist", mCurrentPhotoStrList);
            i.putExtra("location", false);
            this.activity.mContext.startActivity(i);
        }
    }
}
