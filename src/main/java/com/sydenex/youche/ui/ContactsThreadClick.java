/*
 * Starts the activity's GetContacts job on a new background thread, keeps that thread in
 * homeActivity.thread, and dismisses the dialog without waiting for the job.
 */
package com.sydenex.youche.ui;

import android.view.View;

class ContactsThreadClick implements View.OnClickListener {
    final HomeActivityV2 homeActivity;

    ContactsThreadClick(HomeActivityV2 homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onClick(View v) {
        // 获得联系人（耗时）
        homeActivity.thread = new Thread(homeActivity.new GetContacts());
        homeActivity.thread.start();
        homeActivity.dialog.dismiss();
    }
}
