/*
 * Opens the car brand chooser from the add-your-car notice's main button; the activity receives
 * the outcome in onActivityResult with request code 2001.
 */
package com.sydenex.youche.adapter3;

import android.content.Intent;
import android.view.View;

import com.sydenex.youche.activity.ChooseCarBrandActivity;

class OpenCarBrandListener implements View.OnClickListener {
    final MessageBacklogAdapter adapter;

    OpenCarBrandListener(MessageBacklogAdapter adapter) {
        this.adapter = adapter;

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity,
                ChooseCarBrandActivity.class);
        adapter.activity.startActivityForResult(intent, 2001);
    }
}
