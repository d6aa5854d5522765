/*
 * Copies the captured text to the clipboard through the popup if the user is logged in, and closes
 * the popup on every click whether or not the copy ran.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

import com.sydenex.youche.util.LoginGuard;

class CopyContentClickListener  implements View.OnClickListener {
    final CommentActionPopup popup;
    private final String content;

    CopyContentClickListener(CommentActionPopup popup, String content) {
        this.popup = popup;
        this.content = content;
    }

    public void onClick(View view) {
        if (LoginGuard.checkLogin(this.popup.context)) {
            this.popup.copyText(this.popup.context, this.content);
        }

        this.popup.dismiss();
    }
}
