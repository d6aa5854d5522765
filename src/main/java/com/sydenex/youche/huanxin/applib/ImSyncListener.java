/*
 * Callback for a sync attempt finishing; success tells whether it succeeded.
 */
package com.sydenex.youche.huanxin.applib;

public interface ImSyncListener {
    void onSyncChanged(boolean success);
}
