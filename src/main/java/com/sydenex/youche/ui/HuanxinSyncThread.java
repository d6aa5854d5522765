/*
 * Refreshes the HuanxinManager contacts on its own thread; use start(), because calling run()
 * directly would do the refresh on the caller's thread.
 */
package com.sydenex.youche.ui;

import com.sydenex.youche.huanxin.notification.HuanxinManager;

class HuanxinSyncThread extends Thread {
    final HomeActivityV2 homeActivity;

    HuanxinSyncThread(HomeActivityV2 homeActivity) {
        this.homeActivity = homeActivity;

    }

    @Override
    public void run() {
        HuanxinManager.getInstance().refreshContacts();
    }
}
