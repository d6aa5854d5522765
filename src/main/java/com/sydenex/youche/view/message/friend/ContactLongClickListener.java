/*
 * Handles long presses on default-mode friend rows. It loads the signed-in user's token, this
 * contact's values, and the row's group and child positions into the adapter's shared popup, then
 * shows the popup centered over the row view captured at bind time.
 */
package com.sydenex.youche.view.message.friend;

import android.view.Gravity;
import android.view.View;

import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.util.UserPrefsHelper;

class ContactLongClickListener implements View.OnLongClickListener {
    final FriendListAdapter adapter;
    private final SearchCriteria contact;
    private final int groupPosition;
    private final int childPosition;
    private final View anchorView;

    ContactLongClickListener(FriendListAdapter adapter, SearchCriteria searchCriteria, int groupPosition, int childPosition, View anchorView) {
        this.adapter = adapter;
        this.contact = searchCriteria;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.anchorView = anchorView;
    }

    @Override
    public boolean onLongClick(View v) {
        // An end date of -1 or lower is passed to the popup as 2.
        adapter.popup.showMenu(
                UserPrefsHelper.getDetailInfo(adapter.activity).getToken(),
                contact.getMinMileage(),
                contact.getMaxMileage(),
                contact.getEndDate() > -1 ? contact.getEndDate() : 2,
                groupPosition, childPosition);
        adapter.popup.showAtLocation(
                anchorView, Gravity.CENTER, 0, 0);
        // Returning true consumes the press, so the row's click listener does not also fire.
        return true;
    }
}
