/*
 * Opens the question-posting screen from the question notice's main button, but only when the
 * login check for publishing passes; the result returns to the activity under request code 2007.
 */
package com.sydenex.youche.adapter3;

import android.content.Intent;
import android.view.View;

import com.sydenex.youche.ui.autocircle.v2.AddAnswerDynamicV2Activity;
import com.sydenex.youche.util.LoginGuard;

class OpenAddAnswerListener implements View.OnClickListener {

    final MessageBacklogAdapter adapter;

    OpenAddAnswerListener(MessageBacklogAdapter adapter) {
        this.adapter = adapter;

    }

	@Override
	public void onClick(View v) {
		if (LoginGuard.checkLoginForPublish(adapter.activity, true)) {
			Intent intent = new Intent(adapter.activity,
					AddAnswerDynamicV2Activity.class);
			adapter.activity.startActivityForResult(intent, 2007);
		}
	}
}
