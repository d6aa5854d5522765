/*
 * Moments icon handler: calls performShare(0), the WeChat moments branch, then dismisses the
 * SharePopupWindow.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

class MomentsShareListener implements View.OnClickListener {
    final SharePopupWindow popup;

    MomentsShareListener(SharePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.performShare(0);
        popup.dismiss();
    }
}
