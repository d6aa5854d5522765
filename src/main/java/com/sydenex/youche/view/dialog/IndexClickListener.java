/*
 * Click listener that forwards the fixed index it was built with to the sort popup's selectOption.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

class IndexClickListener implements View.OnClickListener {
    final SortOptionPopupWindow listener;
    private int index = 0;

    public IndexClickListener(SortOptionPopupWindow listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    public void onClick(View view) {
        this.listener.selectOption(this.index);
    }
}
