/*
 * Abstract source of credentials and state checks for the IM layer. Subclasses must supply the
 * user name, password, auto-login, connection, contact, block, synced and groups-loaded answers.
 * The other checks default to no verification, not muted, notifications on and no failure, kick,
 * removal or conflict.
 */
package com.sydenex.youche.huanxin.applib;

public abstract class ImProvider {
    public abstract String getUserName();
    public abstract String getPassword();

    public  boolean needsVerification(){
        return false;
    }

    public boolean isMuted() {
        return false;
    }

    public boolean isNotificationEnabled() {
        return true;
    }

    public abstract boolean isAutoLoginEnabled();

    public abstract boolean isConnected();

    public boolean isConnectionFailed() { return false; }

    public boolean isKicked() { return false; }

    public boolean isAccountRemoved() { return false; }

    public boolean isConflict() { return false; }

    public abstract boolean isContact(String toChatUsername);

    public abstract boolean isBlocked(String toChatUsername);

    public abstract boolean isSynced();

    public abstract boolean isGroupsLoaded();

    /**
     * Does nothing by default, so a reported group sync result is dropped unless a subclass stores
     * it.
     */
    public void setGroupsSynced(boolean synced) {
    }


}
