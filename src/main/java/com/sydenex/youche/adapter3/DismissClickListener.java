/*
 * On click, dismisses the dialog held by the adapter of the owning UserInfoCallback.
 */
package com.sydenex.youche.adapter3;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final UserInfoCallback owner;		

	public DismissClickListener(UserInfoCallback owner) {
        this.owner = owner;
    }	
	
	@Override
	public void onClick(View v) {
		owner.adapter.dialog.dismiss();
	}
}
