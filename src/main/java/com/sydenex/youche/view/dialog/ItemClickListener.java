/*
 * Click handler for a SortOptionPopupWindow: reports the popup's current selectedIndex to the
 * given IndexSelectListener, then dismisses the popup.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final SortOptionPopupWindow popup;
    private final IndexSelectListener listener;

    ItemClickListener(SortOptionPopupWindow popup, IndexSelectListener listener) {
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onclick(popup.selectedIndex);
        popup.dismiss();
    }
}
