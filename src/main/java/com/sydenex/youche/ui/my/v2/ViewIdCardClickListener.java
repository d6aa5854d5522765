/*
 * Opens the photo viewer for the ID card, using the same rules as the business card viewer. A
 * still-existing newly picked file is sent as a path with "location" true. Failing that, a
 * non-empty old_idcardUrl is sent with "location" false. With neither, the click is ignored.
 */
package com.sydenex.youche.ui.my.v2;

import android.content.Intent;
import android.view.View;

import com.sydenex.youche.activity.DyanmicPhotoListShowActivity;

import java.util.ArrayList;

class ViewIdCardClickListener implements View.OnClickListener {
    final PerfectionProfileSaleActivityV2 activity;

    ViewIdCardClickListener(PerfectionProfileSaleActivityV2 perfectionprofilesaleactivityv2) {
        this.activity = perfectionprofilesaleactivityv2;
    }

    @Override
    public void onClick(View v) {
        Intent i;
        ArrayList<String> mCurrentPhotoStrList;
        // Checking exists() covers a picked file that has since been deleted.
        if (this.activity.mCurrentPhotoFile_idcard != null && this.activity.mCurrentPhotoFile_idcard.exists()) {
            i = new Intent(this.activity.mContext, DyanmicPhotoListShowActivity.class);
            mCurrentPhotoStrList = new ArrayList();
            mCurrentPhotoStrList.add(this.activity.mCurrentPhotoFile_idcard.getPath());
            i.putExtra("photolist", mCurrentPhotoStrList);
            // True flags the single "photolist" entry as a local path.
            i.putExtra("location", true);
            this.activity.mContext.startActivity(i);
        } else if (!this.activity.old_idcardUrl.equals("")) {
            i = new Intent(this.activity.mContext, DyanmicPhotoListShowActivity.class);
            mCurrentPhotoStrList = new ArrayList();
            mCurrentPhotoStrList.add(this.activity.old_idcardUrl);
            i.putExtra("photolist", mCurrentPhotoStrList);
            i.putExtra("location", false);
            this.activity.mContext.startActivity(i);
        }
    }
}
