/*
 * Shows a full-screen, dimmed bottom sheet with two caller-supplied action buttons and a cancel
 * button. The first two buttons run the caller's listeners, which must close the popup themselves
 * if needed. Cancel is wired to DualButtonDismissListener, which only dismisses. Button labels can
 * be replaced after construction with setButtonTexts.
 */
package com.sydenex.youche.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydenex.youche.R;

public class DualButtonPopupWindow extends PopupWindow {

    private TextView firstButton;
    private TextView secondButton;

    private Context context;


    public DualButtonPopupWindow(Context context, OnClickListener onFirstClickListener,
            OnClickListener onSecondClickListener) {
        super();
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View popupWindow = inflater.inflate(R.layout.button_popup, null);

        // Translucent black drawn over the whole screen, since the popup is sized to match its
        // parent.
        ColorDrawable dw = new ColorDrawable(0xB0000000);

        firstButton = (TextView) popupWindow.findViewById(R.id.first_button);
        firstButton.setOnClickListener(onFirstClickListener);
        secondButton = (TextView) popupWindow.findViewById(R.id.second_button);
        secondButton.setOnClickListener(onSecondClickListener);
        TextView cancel = (TextView) popupWindow.findViewById(R.id.cancel);
        // Cancel needs no caller code; its listener holds this popup and dismisses it.
        cancel.setOnClickListener(new DualButtonDismissListener(this));

        this.setContentView(popupWindow);

        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);

        this.setFocusable(true);
        this.setBackgroundDrawable(dw);
        // Applies the app's enter/exit animation style for this sheet.
        this.setAnimationStyle(R.style.button_popup_anim_style);
    }

    /**
     * Positions the popup at the bottom of the window that contains the given view, with no
     * offset.
     */
    public void showAtBottom(View view) {
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
    
    /**
     * Only changes the text; the click listeners passed to the constructor stay in place.
     */
    public void setButtonTexts(String firstButtonText, String secondButtonText) {
        firstButton.setText(firstButtonText);
        secondButton.setText(secondButtonText);
    }


}
