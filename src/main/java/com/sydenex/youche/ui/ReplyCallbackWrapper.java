/*
 * Wraps a ReplyCallback so that a successful reply first hides the activity's reply layout and
 * then passes the same position and CarDetail on to the wrapped callback.
 */
package com.sydenex.youche.ui;

import com.sydenex.youche.model.CarDetail;
import com.sydenex.youche.view.util.ReplyCallback;

class ReplyCallbackWrapper implements ReplyCallback {
    final HomeActivityV2 homeActivity;
    private final ReplyCallback replayListener;
    ReplyCallbackWrapper(HomeActivityV2 homeActivity, ReplyCallback replayListener) {
        this.homeActivity = homeActivity;
        this.replayListener = replayListener;
    }
    @Override
    public void sendRepalyOk(long mSelectedPosition, CarDetail details) {
        homeActivity.hideReplayLayout();
        replayListener.sendRepalyOk(mSelectedPosition, details);
    }
}
