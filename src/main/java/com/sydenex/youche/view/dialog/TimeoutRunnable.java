/*
 * Runs 40 seconds after a PromptDialog is built; if the dialog still shows, it dismisses it and
 * toasts, without calling dismissCallback.
 */
package com.sydenex.youche.view.dialog;

import android.widget.Toast;

class TimeoutRunnable implements Runnable {
	final PromptDialog dialog;

	TimeoutRunnable(PromptDialog dialog) {
		this.dialog = dialog;
	}

	@Override
    public void run() {
		if (dialog.isShowing()) {
			dialog.dismiss();
			Toast.makeText(dialog.context, "网络响应过慢或无网络",
					Toast.LENGTH_SHORT).show();
		}
	}
}
