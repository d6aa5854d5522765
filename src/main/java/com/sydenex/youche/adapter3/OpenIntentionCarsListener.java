/*
 * Opens the intention-cars screen from the liked-car notice's main button with extras only=true
 * and from=mylove; the activity receives the result under request code 2002.
 */
package com.sydenex.youche.adapter3;

import android.content.Intent;
import android.view.View;

import com.sydenex.youche.activity.IntentionCarsActivity;

class OpenIntentionCarsListener implements View.OnClickListener {
    final MessageBacklogAdapter adapter;

    OpenIntentionCarsListener(MessageBacklogAdapter adapter) {
        this.adapter = adapter;

    }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, IntentionCarsActivity.class);
		intent.putExtra("only", true);
		intent.putExtra("from", "mylove");
		adapter.activity.startActivityForResult(intent, 2002);
	}
}
