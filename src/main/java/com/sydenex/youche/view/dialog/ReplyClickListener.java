/*
 * Runs the delete behind the comment menu's delete button once login is confirmed, choosing a
 * dynamic or a comment delete by menu type; the popup closes on every click.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

import com.sydenex.youche.util.LoginGuard;

class ReplyClickListener  implements View.OnClickListener {
    final CommentActionPopup popup;
    private final int menuType;
    private final long msgId;
    private final long publisherId;
    private final long commentId;
    private final int type;
    private final DynamicActionListener listener;
    private final long comUserId;
    private final long extraId;

    ReplyClickListener(CommentActionPopup popup, int menuType, long msgId, long publisherId, long commentId, int type, DynamicActionListener listener, long comUserId, long extraId) {
        this.popup = popup;
        this.menuType = menuType;
        this.msgId = msgId;
        this.publisherId = publisherId;
        this.commentId = commentId;
        this.type = type;
        this.listener = listener;
        this.comUserId = comUserId;
        this.extraId = extraId;
    }

    public void onClick(View view) {
        if (LoginGuard.checkLogin(this.popup.context)) {
            // Menu type 0 deletes the dynamic, sending commentId as the sequence id; type 2
            // deletes the comment, sending comUserId as the comment author and extraId as the
            // comment id; type 1 and other values do nothing. Neither path asks for confirmation
            // first.
            switch(this.menuType) {
                case 0:
                    this.popup.deleteDynamic(this.popup.context, this.msgId, this.publisherId, this.commentId, this.type, this.listener);
                    break;
                case 2:
                    this.popup.deleteComment(this.popup.context, this.msgId, this.comUserId, this.publisherId, this.extraId, this.type, this.listener);
            }
        }

        this.popup.dismiss();
    }
}
