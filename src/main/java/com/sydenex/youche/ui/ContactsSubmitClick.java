/*
 * Queues ContactsSubmitRunnable on the activity's handler and then dismisses the dialog, so the
 * contact submission runs only after this click handler returns.
 */
package com.sydenex.youche.ui;

import android.view.View;

class ContactsSubmitClick implements View.OnClickListener {
    final HomeActivityV2 homeActivity;

    ContactsSubmitClick(HomeActivityV2 homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onClick(View v) {
        homeActivity.myHandle.post(new ContactsSubmitRunnable(this));
        homeActivity.dialog.dismiss();
    }
}
