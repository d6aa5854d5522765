/*
 * Handles the second chat menu action. When the popup's context is a ChatActivity it calls
 * showQuitGroupDialog on it, and in every case it then dismisses the popup.
 */
package com.sydenex.youche.view.dialog;

import android.content.Context;
import android.view.View;

import com.sydenex.youche.huanxin.applib.ChatActivity;

class ChatSecondActionListener implements View.OnClickListener {

    final ChatActionPopupWindow popup;
    private final Context context;

    ChatSecondActionListener(ChatActionPopupWindow popup, Context context) {
        this.popup = popup;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (context instanceof ChatActivity) {
            ((ChatActivity) context).showQuitGroupDialog();
        }
        // Runs even for other contexts, so a click always closes the menu.
        popup.dismiss();
    }

}
