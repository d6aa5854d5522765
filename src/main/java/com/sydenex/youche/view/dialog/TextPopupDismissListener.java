/*
 * Dismiss-button click handler for TextPopupWindow; it only closes the popup it was created with.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

class TextPopupDismissListener implements View.OnClickListener {

    final TextPopupWindow popup;

    TextPopupDismissListener(TextPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }

}
