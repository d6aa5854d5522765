/*
 * Opens the profile edit screen from the profile task row's button; the activity receives the
 * result in onActivityResult with request code 2006.
 */
package com.sydenex.youche.adapter3;

import android.content.Intent;
import android.view.View;

import com.sydenex.youche.ui.my.v2.MyBaseInfoEditActivityV2;

class OpenProfileEditListener implements View.OnClickListener {
    final MessageBacklogAdapter adapter;

    OpenProfileEditListener(MessageBacklogAdapter adapter) {
        this.adapter = adapter;

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity,
                MyBaseInfoEditActivityV2.class);
        adapter.activity.startActivityForResult(intent, 2006);
    }
}
