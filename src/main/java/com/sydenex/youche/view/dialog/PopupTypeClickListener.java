/*
 * Starts a share of the type this listener was built with, then closes the share popup.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

class PopupTypeClickListener  implements View.OnClickListener {
    final SharePopupWindow popup;
    private int type = 0;

    public PopupTypeClickListener(SharePopupWindow popup, int type) {
        this.popup = popup;
        this.type = type;
    }

    /**
     * The share call runs before the dismiss.
     */
    public void onClick(View view) {
        this.popup.performShare(this.type);
        this.popup.dismiss();
    }
}
