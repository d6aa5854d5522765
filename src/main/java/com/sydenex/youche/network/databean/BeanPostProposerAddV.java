package com.sydenex.youche.network.databean;

/**
 * Request parameters for asking a friend to vouch for a V certification.
 */
public class BeanPostProposerAddV extends Bean {

    /**
     * 好友id
     */
    public String friend_id;

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

}
