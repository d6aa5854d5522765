/*
 * Shows a full-width hint bubble under an anchor view, with text built from a string resource and
 * a caller-supplied value. The caller also passes the image view that opened it, and a
 * HintDismissListener sets that view's icon to R.drawable.hint when the bubble closes.
 */
package com.sydenex.youche.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydenex.youche.R;

public class HintPopupWindow extends PopupWindow {

    /**
     * hintIndex is substituted into the format string R.string.hint_text through String.format.
     */
    public HintPopupWindow(Context context, String hintIndex, final ImageView imageview) {
        super();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View popupWindow = inflater.inflate(R.layout.popup_hint, null);
        ((TextView) popupWindow.findViewById(R.id.content)).setText(String.format(context.getString(R.string.hint_text), hintIndex));

        ColorDrawable dw = new ColorDrawable(0x00000000);

        this.setContentView(popupWindow);

        this.setWidth(LayoutParams.MATCH_PARENT);
        // Full width but only as tall as its content, unlike the full-screen popups in this
        // package.
        this.setHeight(LayoutParams.WRAP_CONTENT);

        this.setFocusable(true);
        this.setBackgroundDrawable(dw);

        // Whatever closes the popup, the listener sets the icon back to R.drawable.hint.
        this.setOnDismissListener(new HintDismissListener(this, imageview));
    }

    public void showBelow(View view) {
        // Lifts the bubble 10 pixels so it overlaps the bottom edge of the anchor.
        int offset = -10;
        int offsetX = 0;
        this.showAsDropDown(view, offsetX, offset);
    }

}
