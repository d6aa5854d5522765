/*
 * Click handler that toggles the group popup below groupButton, swapping the button's icon so it
 * shows the face image while the popup is hidden and the key image while it is shown.
 */
package com.sydenex.youche.huanxin.applib;

import android.view.View;

import com.sydenex.youche.R;

class FaceToggleListener implements View.OnClickListener {

	final ChatActivity activity;
	
	FaceToggleListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.groupDialog.isShowing()){
			activity.groupButton.setImageResource(R.drawable.conversation_sender_icon_group_face);
    		activity.groupDialog.dismiss();
    	}else{
    		activity.groupButton.setImageResource(R.drawable.conversation_sender_icon_group_key);
    		activity.groupDialog.showBelow(activity.groupButton);
    	}
	}

}
