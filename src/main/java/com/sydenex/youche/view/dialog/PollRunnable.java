/*
 * One step of the poll that reposts itself on the popup's loadingView every pollIntervalMs. It
 * keeps reposting until ApplicationController.counter reads 1 or 2, or until elapsedSeconds
 * reaches maxWaitSeconds. On 1 or on timeout it resets counter and submits the pending share; on 2
 * it only resets counter.
 */
package com.sydenex.youche.view.dialog;

import com.sydenex.youche.manger.ApplicationController;

class PollRunnable implements Runnable {
    final SharePopupWindow popup;

    PollRunnable(SharePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        if (ApplicationController.counter == 2) {// 失败了
            ApplicationController.counter = 0;
        } else {
            if (popup.elapsedSeconds < popup.maxWaitSeconds
                    && ApplicationController.counter != 1) {
                // 如果没有成功，并且未超时，再次注册自己
                popup.loadingView.postDelayed(popup.pollTask, popup.pollIntervalMs);
            } else {// msgId已成功获取 或者 已超时
                ApplicationController.counter = 0;
                popup.sendPendingShare();
            }
            popup.elapsedSeconds += popup.pollIntervalMs / 1000;
        }
    }
}
