/*
 * Hides the activity's reply layout on any touch of the view; returning false leaves the event
 * unconsumed, so the view still handles it.
 */
package com.sydenex.youche.ui;

import android.view.MotionEvent;
import android.view.View;

class ReplayLayoutTouchListener implements View.OnTouchListener {
    final HomeActivityV2 homeActivity;

    ReplayLayoutTouchListener(HomeActivityV2 homeActivity) {
        this.homeActivity = homeActivity;
    }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        homeActivity.hideReplayLayout();
        return false;
    }
}
