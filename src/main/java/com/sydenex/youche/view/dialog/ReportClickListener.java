/*
 * Opens the report screen for a message if the user is logged in, then closes the popup on every
 * click.
 */
package com.sydenex.youche.view.dialog;

import android.content.Intent;
import android.view.View;

import com.sydenex.youche.ui.autocircle.ReportContentActivity;
import com.sydenex.youche.util.LoginGuard;

class ReportClickListener  implements View.OnClickListener {
    final CommentActionPopup popup;
    private final long msgId;
    private final int type;
    private final long extraId;

    ReportClickListener(CommentActionPopup popup, long msgId, int type, long extraId) {
        this.popup = popup;
        this.msgId = msgId;
        this.type = type;
        this.extraId = extraId;
    }

    public void onClick(View view) {
        if (LoginGuard.checkLogin(this.popup.context)) {
            Intent intent = new Intent(this.popup.context, ReportContentActivity.class);
            intent.putExtra("msg_id", this.msgId);
            intent.putExtra("type", this.type);
            // extraId goes in as com_id only when it is positive, e.g. 0 reports the message alone
            // while 15 adds com_id 15.
            if (this.extraId > 0L) {
                intent.putExtra("com_id", this.extraId);
            }

            this.popup.context.startActivity(intent);
        }

        this.popup.dismiss();
    }
}
