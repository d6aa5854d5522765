/*
 * Handles the back key for a PromptDialog. On key down, if the dialog's cancelable flag is set, it
 * runs any dismiss callback and then dismisses. It always returns false, so the event is never
 * consumed.
 */
package com.sydenex.youche.view.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
	final PromptDialog dialog;

	DialogKeyListener(PromptDialog dialog) {
		this.dialog = dialog;
	}

	@Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// 如果拦截返回键
				if (this.dialog.cancelable) {
					if (this.dialog.dismissCallback != null)
						this.dialog.dismissCallback.onDissmiss();
					this.dialog.dismiss();
				}
			}
		}
		return false;
	}
}
