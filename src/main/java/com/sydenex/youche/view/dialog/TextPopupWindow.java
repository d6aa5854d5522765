/*
 * Shows a full-screen, dimmed popup with a block of text and a dismiss button. Tapping the text
 * runs the caller's confirm listener, and tapping the dismiss button only closes the popup through
 * TextPopupDismissListener.
 */
package com.sydenex.youche.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydenex.youche.R;

public class TextPopupWindow extends PopupWindow {

    private Context context;
    private String text;
    private OnClickListener confirmListener;

    public TextPopupWindow(Context context, OnClickListener confirmListener, String text) {
        super();
        this.context = context;
        this.confirmListener = confirmListener;
        this.text = text;

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View popupWindow = inflater.inflate(R.layout.popup_text, null);

        ColorDrawable dw = new ColorDrawable(0xB0000000);

        TextView textContent = (TextView) popupWindow.findViewById(R.id.desc);
        textContent.setText(this.text);
        // The text itself acts as the confirm target; this listener does not dismiss the popup
        // unless the caller's code does.
        textContent.setOnClickListener(this.confirmListener);
        TextView dismissButton = (TextView) popupWindow.findViewById(R.id.dismiss);
        // Gives a way to close the popup without running the confirm action.
        dismissButton.setOnClickListener(new TextPopupDismissListener(this));

        this.setContentView(popupWindow);

        this.setWidth(LayoutParams.MATCH_PARENT);
        // Matching the parent on both axes lets the translucent background cover the whole screen.
        this.setHeight(LayoutParams.MATCH_PARENT);

        this.setFocusable(true);
        this.setBackgroundDrawable(dw);
    }
}
