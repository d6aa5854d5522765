/*
 * Closes the comment menu popup when its cancel button is tapped, with no other effect.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

class CommentPopupCancelListener  implements View.OnClickListener {
    final CommentActionPopup popup;

    CommentPopupCancelListener(CommentActionPopup popup) {
        this.popup = popup;
    }

    public void onClick(View view) {
        this.popup.dismiss();
    }
}
