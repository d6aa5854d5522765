/*
 * Translates SDK connection events into ImManager calls. A disconnect is split by error code into
 * user removed, connection conflict or a generic disconnect, and a connect goes to
 * onConnectionConnected.
 */
package com.sydenex.youche.huanxin.applib;

import com.easemob.EMConnectionListener;
import com.easemob.EMError;

class ConnectionStateListener implements EMConnectionListener {
    final ImManager outer;

    ConnectionStateListener(ImManager imManager) {
        outer = imManager;
    }

    public void onDisconnected(int error) {
        if (error == EMError.USER_REMOVED) {
            outer.onUserRemoved();
        } else if (error == EMError.CONNECTION_CONFLICT) {
            outer.onConnectionConflict();
        } else {
            // Any other error code is passed on unchanged, so ImManager sees the raw value.
            outer.onConnectionDisconnected(error);
        }
    }

    public void onConnected() {
        outer.onConnectionConnected();
    }
}
