/*
 * Builds a small drop-down menu for the chat screen with two text actions. Each action gets its
 * own listener, which holds this popup and the context so it can call back into the chat activity
 * and then close the menu. Callers construct it and then show it anchored under a view with
 * showBelow.
 */
package com.sydenex.youche.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydenex.youche.R;

public class ChatActionPopupWindow extends PopupWindow {

    public ChatActionPopupWindow(Context context) {
        super();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View popupWindow = inflater.inflate(R.layout.popup_chat_action, null);
        TextView first = (TextView) popupWindow.findViewById(R.id.first_action);
        TextView second = (TextView) popupWindow.findViewById(R.id.second_action);
        // Both listeners receive this popup, so they can dismiss it after handling the click.
        first.setOnClickListener(new ChatFirstActionListener(this, context));
        second.setOnClickListener(new ChatSecondActionListener(this, context));

        // Fully transparent background, so only the inflated menu layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);

        this.setContentView(popupWindow);

        this.setWidth(LayoutParams.WRAP_CONTENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);

        this.setFocusable(true);
        this.setBackgroundDrawable(dw);

    }

    public void showBelow(View view) {
        // The negative vertical offset pulls the menu 10 pixels up, so it slightly overlaps the
        // bottom edge of the anchor.
        int offset = -10;
        int offsetX = 0;
        this.showAsDropDown(view, offsetX, offset);
    }
}
