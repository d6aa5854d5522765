/*
 * Click handler that only dismisses the SharePopupWindow it was built with and has no other
 * effect.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final SharePopupWindow popup;

    CloseClickListener(SharePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
