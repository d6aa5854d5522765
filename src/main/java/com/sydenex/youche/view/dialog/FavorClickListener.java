/*
 * Runs favourite or cancel-favourite for the captured message if the user is logged in, and closes
 * the popup on every click.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

import com.sydenex.youche.util.LoginGuard;

class FavorClickListener  implements View.OnClickListener {
    final CommentActionPopup popup;
    private final long msgId;
    private final int type;
    private final DynamicActionListener listener;

    FavorClickListener(CommentActionPopup popup, long msgId, int type, DynamicActionListener listener) {
        this.popup = popup;
        this.msgId = msgId;
        this.type = type;
        this.listener = listener;
    }

    public void onClick(View view) {
        if (LoginGuard.checkLogin(this.popup.context)) {
            // reportMode is read when the click happens, not when this listener was made, so it
            // follows the popup's current flag.
            if (!this.popup.reportMode) {
                this.popup.favorDynamic(this.popup.context, this.msgId, this.type);
            } else {
                this.popup.cancelFavorDynamic(this.popup.context, this.msgId, this.type, this.listener);
            }
        }

        this.popup.dismiss();
    }
}
