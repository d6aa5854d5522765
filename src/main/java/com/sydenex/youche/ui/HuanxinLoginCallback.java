/*
 * Login callback for the Easemob chat SDK that records the result in the HuanxinManager singleton;
 * success also refreshes the contacts, and progress updates are ignored.
 */
package com.sydenex.youche.ui;

import com.sydenex.youche.huanxin.notification.HuanxinManager;
import com.easemob.EMCallBack;

class HuanxinLoginCallback implements EMCallBack {
    @Override
    public void onError(int code, String msg) {
        HuanxinManager.getInstance().setLoggedIn(false);
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onSuccess() {
        HuanxinManager.getInstance().setLoggedIn(true);
        HuanxinManager.getInstance().refreshContacts();
    }
}
