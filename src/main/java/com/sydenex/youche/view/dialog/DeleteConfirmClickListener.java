/*
 * Runs the dynamic delete once the user confirms in the dialog built by
 * CommentActionPopup.confirmDelete, passing on the ids captured when that dialog was made.
 */
package com.sydenex.youche.view.dialog;

import android.content.Context;
import android.view.View;

class DeleteConfirmClickListener  implements View.OnClickListener {
    final CommentActionPopup popup;
    private final Context context;
    private final long msgId;
    private final long publisherId;
    private final long seqId;
    private final int type;
    private final DynamicActionListener listener;

    DeleteConfirmClickListener(CommentActionPopup popup, Context context, long msgId, long publisherId, long seqId, int type, DynamicActionListener listener) {
        this.popup = popup;
        this.context = context;
        this.msgId = msgId;
        this.publisherId = publisherId;
        this.seqId = seqId;
        this.type = type;
        this.listener = listener;
    }

    /**
     * The request starts before the dialog closes; confirmDialog must already be set, which
     * confirmDelete does before showing the dialog.
     */
    public void onClick(View view) {
        this.popup.deleteDynamic(this.context, this.msgId, this.publisherId, this.seqId, this.type, this.listener);
        this.popup.confirmDialog.dismiss();
    }
}
