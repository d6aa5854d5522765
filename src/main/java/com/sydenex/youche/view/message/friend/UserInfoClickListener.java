/*
 * Opens the profile of the contact at the position captured when the row was bound, reading its id
 * from the adapter's items at tap time; ids of 0 or less are skipped.
 */
package com.sydenex.youche.view.message.friend;

import android.view.View;

import com.sydenex.youche.ui.MainUtil;

class UserInfoClickListener implements View.OnClickListener{
    private final int position;
    final ContactsAdapter adapter;
    
    UserInfoClickListener(ContactsAdapter adapter, int position){
    	this.adapter = adapter;
    	this.position = position;
    }
    
    @Override
    public void onClick(View v) {
		if (adapter.items.get(position).getId() > 0l) {
			MainUtil.gotoUserInfo(adapter.context, adapter.items.get(position).getId());
		}
    }
}
