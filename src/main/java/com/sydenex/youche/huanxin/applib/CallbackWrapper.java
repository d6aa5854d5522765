/*
 * Forwards every EMCallBack event to the callback given at construction. That callback may be
 * null, in which case each event is dropped instead of throwing. The ImManager argument is
 * accepted but not kept.
 */
package com.sydenex.youche.huanxin.applib;

import com.easemob.EMCallBack;

class CallbackWrapper implements EMCallBack {
    private final EMCallBack callback;

    CallbackWrapper(ImManager servicesCofig, EMCallBack callback) {
        this.callback = callback;
    }

    public void onError(int code, String message) {
        if (this.callback != null) {
            this.callback.onError(code, message);
        }
    }

    public void onProgress(int progress, String status) {
        if (this.callback != null) {
            this.callback.onProgress(progress, status);
        }
    }

    public void onSuccess() {
        if (this.callback != null) {
            this.callback.onSuccess();
        }
    }
}
