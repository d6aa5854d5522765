/*
 * Closes the comment menu popup when its root view is tapped, so a tap outside the buttons cancels
 * the menu.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

class CommentPopupDismissListener  implements View.OnClickListener {
    final CommentActionPopup popup;

    CommentPopupDismissListener(CommentActionPopup popup) {
        this.popup = popup;
    }

    public void onClick(View view) {
        this.popup.dismiss();
    }
}
