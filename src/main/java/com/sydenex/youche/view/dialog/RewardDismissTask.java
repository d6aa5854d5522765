/*
 * Delayed task that closes the reward popup only if it is still showing.
 */
package com.sydenex.youche.view.dialog;

class RewardDismissTask implements Runnable {
    final RewardPopup popup;

    RewardDismissTask(RewardPopup rewardPopup) {
        this.popup = rewardPopup;
    }

    @Override
    public void run() {
        this.popup.dismissIfShowing();
    }
}
