/*
 * Runnable posted by HuanxinLoginListener.onError that shows the toast for a failed chat-module
 * start, using the context of the listener's activity.
 */
package com.sydenex.youche.ui;

import com.sydenex.youche.util.ToastUtil;

class ShowLoginFailedToast implements Runnable {
    final HuanxinLoginListener listener;

    ShowLoginFailedToast(HuanxinLoginListener huanxinLoginListener) {
        listener = huanxinLoginListener;
    }

    @Override
    public void run() {
        ToastUtil.showToast(listener.homeActivity.mContext,
                "通讯模块初始化失败", 0);
    }
}
