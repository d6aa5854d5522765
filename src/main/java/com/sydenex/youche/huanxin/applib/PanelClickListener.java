/*
 * Click handler that shows the activity's chat action popup anchored below its info button.
 */
package com.sydenex.youche.huanxin.applib;

import android.view.View;

class PanelClickListener implements View.OnClickListener {

	final ChatActivity activity;
	
	PanelClickListener(ChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.chatActionPopup.showBelow(activity.infoButton);
	}

}
