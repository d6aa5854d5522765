/*
 * Handles row clicks in default mode: opens the user info screen via MainUtil.gotoUserInfo with
 * the contact's getMaxMileage and getBrand values and an empty string, the same call the avatar
 * listener makes.
 */
package com.sydenex.youche.view.message.friend;

import android.view.View;

import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.ui.MainUtil;

class UserInfoClickListener2 implements View.OnClickListener {
    final FriendListAdapter adapter;
    private final SearchCriteria contact;

    UserInfoClickListener2(FriendListAdapter adapter, SearchCriteria searchCriteria) {
        this.adapter = adapter;
        this.contact = searchCriteria;
    }

    @Override
    public void onClick(View v) {
        MainUtil.gotoUserInfo(adapter.activity,
                contact.getMaxMileage(), contact.getBrand(), "");
    }
}
