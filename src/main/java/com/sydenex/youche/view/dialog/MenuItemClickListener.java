package com.sydenex.youche.view.dialog;

import android.view.View;

/**
 * Forwards a click with its fixed menu index.
 */
class MenuItemClickListener implements View.OnClickListener {
    final MenuPopupWindow popupWindow;
    private int index = 0;

    public MenuItemClickListener(MenuPopupWindow paramMenuPopupWindow, int paramInt) {
        this.popupWindow = paramMenuPopupWindow;
        this.index = paramInt;
    }

    public void onClick(View paramView) {
        this.popupWindow.selectOption(this.index);
    }
}
