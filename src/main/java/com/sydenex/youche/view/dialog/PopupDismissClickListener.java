/*
 * Dismisses the share popup on a tap of the view it is attached to.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

class PopupDismissClickListener  implements View.OnClickListener {
    final SharePopupWindow popup;

    PopupDismissClickListener(SharePopupWindow popup) {
        this.popup = popup;
    }

    public void onClick(View view) {
        this.popup.dismiss();
    }
}
