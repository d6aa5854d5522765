/*
 * Opens the user info screen via MainUtil.gotoUserInfo with the contact's getMaxMileage and
 * getBrand values and an empty string; getChildView sets it on the avatar in chat mode.
 */
package com.sydenex.youche.view.message.friend;

import android.view.View;

import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.ui.MainUtil;

class AvatarClickListener implements View.OnClickListener {
    final FriendListAdapter adapter;
    private final SearchCriteria contact;

    AvatarClickListener(FriendListAdapter adapter, SearchCriteria searchCriteria) {
        this.adapter = adapter;
        this.contact = searchCriteria;
    }

    @Override
    public void onClick(View v) {
        MainUtil.gotoUserInfo(adapter.activity,
                contact.getMaxMileage(), contact.getBrand(), "");
    }
}
