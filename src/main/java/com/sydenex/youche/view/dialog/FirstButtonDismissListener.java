/*
 * Default left-button handler that PromptDialog installs when no left listener is passed; it just
 * dismisses.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

class FirstButtonDismissListener implements View.OnClickListener {
	final PromptDialog dialog;

	FirstButtonDismissListener(PromptDialog dialog) {
		this.dialog = dialog;
	}

	@Override
    public void onClick(View v) {
		dialog.dismiss();
	}
}
