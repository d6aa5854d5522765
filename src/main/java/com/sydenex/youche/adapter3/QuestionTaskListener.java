/*
 * Handles the ignore tap on the question notice row (level 2) by writing '2' into newcomer task
 * slot 2.
 */
package com.sydenex.youche.adapter3;

import android.view.View;

class QuestionTaskListener implements View.OnClickListener {
    final MessageBacklogAdapter adapter;

    QuestionTaskListener(MessageBacklogAdapter adapter) {
        this.adapter = adapter;

    }

	@Override
	public void onClick(View v) {
		adapter.postNoviceTask(2, '2');
	}
}
