/*
 * Default right-button handler that PromptDialog installs when rightListener is null; it only
 * dismisses.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

class SecondButtonDismissListener implements View.OnClickListener {
	final PromptDialog dialog;

	SecondButtonDismissListener(PromptDialog dialog) {
		this.dialog = dialog;
	}

	@Override
    public void onClick(View v) {
		dialog.dismiss();
	}
}
