/*
 * Starts a share of type 3 on the share popup and then closes the popup.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

class PopupTypeThreeClickListener  implements View.OnClickListener {
    final SharePopupWindow popup;

    PopupTypeThreeClickListener(SharePopupWindow popup) {
        this.popup = popup;
    }

    public void onClick(View view) {
        this.popup.performShare(3);
        this.popup.dismiss();
    }
}
