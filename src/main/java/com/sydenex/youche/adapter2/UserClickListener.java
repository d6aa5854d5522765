/*
 * Opens a user's info screen when clicked, but only if LoginGuard.checkLogin passes for the
 * adapter's context; it sends the captured Listing's id and plate plus an empty string.
 */
package com.sydenex.youche.adapter2;

import android.view.View;

import com.sydenex.youche.model.Listing;
import com.sydenex.youche.ui.MainUtil;
import com.sydenex.youche.util.LoginGuard;

class UserClickListener implements View.OnClickListener {
		final UserListAdapter owner;		

		public UserClickListener(UserListAdapter owner, Listing item) {
	        this.owner = owner;
	        this.user = item;
	    }	
		
		private final Listing user;
		
		@Override
		public void onClick(View v) {
			if (LoginGuard.checkLogin(owner.context)) {
				MainUtil.gotoUserInfo(owner.context, this.user.getId(), this.user.getPlate(), "");
			}			
		}
}
