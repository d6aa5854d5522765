/*
 * Closes the share popup when the view it is attached to is tapped, with no other effect.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

class PopupCancelClickListener implements View.OnClickListener {
    final SharePopupWindow popup;

    PopupCancelClickListener(SharePopupWindow popup) {
        this.popup = popup;
    }

    public void onClick(View view) {
        this.popup.dismiss();
    }
}
