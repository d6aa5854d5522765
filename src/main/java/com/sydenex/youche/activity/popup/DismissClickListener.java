/*
 * Bottom button of the message popup: it only closes the popup and sends no setting request.
 */
package com.sydenex.youche.activity.popup;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final MessagePopupWindow popup;

	DismissClickListener(MessagePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
