/*
 * Handles row clicks in forward mode: logs the chosen target, then passes the contact's getBrand
 * and getMaxMileage values to the hosting activity's forwardMsgs.
 */
package com.sydenex.youche.view.message.friend;

import android.view.View;

import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.util.LogUtil;

class ForwardClickListener implements View.OnClickListener {
    final FriendListAdapter adapter;
    private final SearchCriteria contact;

    ForwardClickListener(FriendListAdapter adapter, SearchCriteria searchCriteria) {
        this.adapter = adapter;
        this.contact = searchCriteria;
    }

    @Override
    public void onClick(View v) {
        LogUtil.logInfoTagged("转发给", contact.getBrand() + ":" + contact.getMaxMileage());
        adapter.activity.forwardMsgs(contact.getBrand(), contact.getMaxMileage());
    }
}
