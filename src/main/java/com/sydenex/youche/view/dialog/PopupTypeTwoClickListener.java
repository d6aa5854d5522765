/*
 * Starts a share of type 2 on the share popup and then closes the popup.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

class PopupTypeTwoClickListener  implements View.OnClickListener {
    final SharePopupWindow popup;

    PopupTypeTwoClickListener(SharePopupWindow popup) {
        this.popup = popup;
    }

    public void onClick(View view) {
        this.popup.performShare(2);
        this.popup.dismiss();
    }
}
