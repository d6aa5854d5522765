/*
 * Holds access_token, appid, code, grant_type, openid and secret as public strings with plain
 * accessors. The class does nothing beyond storing them, so callers fill whichever fields a given
 * call needs and the rest stay null.
 */
package com.sydenex.youche.network.databean;

public class BeanGetWXData extends Bean {

    /**
     * access_token is separate from the inherited token field, so setting one leaves the other
     * unchanged.
     */
    public String access_token;
    public String appid;
    public String code;
    public String grant_type;
    public String openid;
    public String secret;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGrant_type() {
        return grant_type;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

}
