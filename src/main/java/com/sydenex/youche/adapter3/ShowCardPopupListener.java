/*
 * Opens a menu popup centred over the bound row's main button for the add-friend notice (level 3),
 * storing it in the adapter's popup field so each tap replaces the previous one.
 */
package com.sydenex.youche.adapter3;

import android.view.Gravity;
import android.view.View;

import com.sydenex.youche.view.dialog.MenuPopupWindow;

class ShowCardPopupListener implements View.OnClickListener {
    final MessageBacklogAdapter adapter;
	private final MessageHolder holder;

	ShowCardPopupListener(MessageBacklogAdapter adapter, MessageHolder holder2) {
        this.adapter = adapter;

		holder = holder2;
	}

	@Override
	public void onClick(View v) {
		if (adapter.popup != null) {
			adapter.popup = null;
		}
		adapter.popup = new MenuPopupWindow(adapter.activity);
		adapter.popup.showAtLocation(holder.extra, Gravity.CENTER,
				0, 0);
	}
}
