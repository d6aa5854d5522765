/*
 * Cancel-button click handler for DualButtonPopupWindow; it only dismisses the popup it was
 * created with.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

class DualButtonDismissListener implements View.OnClickListener {

    final DualButtonPopupWindow popup;

    DualButtonDismissListener(DualButtonPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }

}
