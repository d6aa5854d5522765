/*
 * Shows a full-screen, dimmed popup with one text field that is pre-filled with the old value and
 * a submit button. The submit button is wired to a TextInputClickListener that holds this popup
 * and the edit field. The callback is stored in a package-visible field so that listener can reach
 * it.
 */
package com.sydenex.youche.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydenex.youche.R;

public class EditTextPopupWindow extends PopupWindow {

    private Context context;
    /**
     * Package-visible so the submit listener in this package can reach the caller's callback
     * through the popup.
     */
    TextSubmitListener callback;

    public EditTextPopupWindow(Context context, TextSubmitListener callback, String oldText) {
        super();

        this.context = context;
        this.callback = callback;

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View popupWindow = inflater.inflate(R.layout.popup_text_edit, null);

        ColorDrawable dw = new ColorDrawable(0xB0000000);

        EditText et = (EditText) popupWindow.findViewById(R.id.name_input);
        // Pre-fills the field with the value being edited.
        et.setText(oldText);
        TextView submit = (TextView) popupWindow.findViewById(R.id.submit);
        // The listener gets the field itself, so it can read whatever the user typed when submit
        // is tapped.
        submit.setOnClickListener(new TextInputClickListener(this, et));

        this.setContentView(popupWindow);

        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);

        this.setFocusable(true);
        this.setBackgroundDrawable(dw);
    }

}
