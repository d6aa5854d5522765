package com.sydenex.youche.network.databean;

/**
 * Request parameters for binding the push ids to the user.
 */
public class BeanSumbitPush extends Bean {

    /**
     * 推送user id
     */
    public String uid;
    /**
     * 推送channel id
     */
    public String cid;
    /**
     * 用户id
     */
    public String user_id;
    /**
     * 硬件唯一id
     */
    public String imei;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

}
