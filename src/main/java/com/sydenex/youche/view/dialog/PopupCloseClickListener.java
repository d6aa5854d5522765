/*
 * Closes the share popup when its close view is tapped; it does nothing else.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

class PopupCloseClickListener implements View.OnClickListener {
    final SharePopupWindow popup;

    PopupCloseClickListener(SharePopupWindow popup) {
        this.popup = popup;
    }

    public void onClick(View view) {
        this.popup.dismiss();
    }
}
