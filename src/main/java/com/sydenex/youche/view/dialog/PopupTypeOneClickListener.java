/*
 * Starts a share of type 1 on the share popup and then closes the popup.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

class PopupTypeOneClickListener  implements View.OnClickListener {
    final SharePopupWindow popup;

    PopupTypeOneClickListener(SharePopupWindow popup) {
        this.popup = popup;
    }

    public void onClick(View view) {
        this.popup.performShare(1);
        this.popup.dismiss();
    }
}
