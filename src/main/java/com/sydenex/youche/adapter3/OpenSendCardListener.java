/*
 * Opens the chat screen with extra from=sendcard from the send-card notice's main button; the
 * activity receives the result under request code 2008.
 */
package com.sydenex.youche.adapter3;

import android.content.Intent;
import android.view.View;

import com.sydenex.youche.huanxin.applib.ChatActivity;

class OpenSendCardListener implements View.OnClickListener {
    final MessageBacklogAdapter adapter;

    OpenSendCardListener(MessageBacklogAdapter adapter) {
        this.adapter = adapter;

    }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, ChatActivity.class);
		intent.putExtra("from", "sendcard");
		adapter.activity.startActivityForResult(
				intent, 2008);
	}
}
