/*
 * Starts ChatActivity for one contact. It puts getBrand in the username extra, getMaxMileage in
 * userid and creation in from.
 */
package com.sydenex.youche.view.message.friend;

import android.content.Intent;
import android.view.View;

import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.model.SearchCriteria;

class ChatClickListener implements View.OnClickListener {
    final FriendListAdapter adapter;
    private final SearchCriteria contact;

    ChatClickListener(FriendListAdapter adapter, SearchCriteria searchCriteria) {
        this.adapter = adapter;
        this.contact = searchCriteria;
    }

    @Override
    public void onClick(View v) {
        Intent chatIntent = new Intent(adapter.activity, ChatActivity.class);
        chatIntent.putExtra("from", "creation");
        chatIntent.putExtra("username", contact.getBrand());
        chatIntent.putExtra("userid", contact.getMaxMileage());
        // startActivityForResult with request code 10 sends the chat screen's result back to the
        // hosting activity's onActivityResult under that code.
        adapter.activity
                .startActivityForResult(chatIntent, 10);
    }
}
