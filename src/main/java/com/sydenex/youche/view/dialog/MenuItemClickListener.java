/*
 * Click handler bound to one menu row that passes its fixed index, 0 to 2 as MenuPopupWindow
 * assigns them, to selectOption.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener {
    final MenuPopupWindow popupWindow;
    private int index = 0;

    public MenuItemClickListener(MenuPopupWindow popupWindow, int index) {
        this.popupWindow = popupWindow;
        this.index = index;
    }

    public void onClick(View view) {
        this.popupWindow.selectOption(this.index);
    }
}
