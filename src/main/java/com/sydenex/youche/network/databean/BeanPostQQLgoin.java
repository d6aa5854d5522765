/*
 * Holds device_type, app_version, open_id, auth_type, imei, name, portrait and sex as public
 * strings with plain getters and setters. Nothing here fills these fields, so each one stays null
 * until the caller sets it.
 */
package com.sydenex.youche.network.databean;

public class BeanPostQQLgoin extends Bean {

    /**
     * 设备型号
     */
    public String device_type;
    /**
     * 版本号
     */
    public String app_version;
    /**
     * qq的open_ID
     */
    public String open_id;
    /**
     * 授权名称
     */
    public String auth_type;
    /**
     * 硬件唯一id
     */
    public String imei;
    /**
     * 用户名
     */
    public String name;
    /**
     * 头像
     */
    public String portrait;

    /**
     * 1男,0女
     */
    public String sex;

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getApp_version() {
        return app_version;
    }

    /**
     * app_version is whatever string the caller supplies; this class reads no version itself.
     */
    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getAuth_type() {
        return auth_type;
    }

    public void setAuth_type(String auth_type) {
        this.auth_type = auth_type;
    }

    public String getImei() {
        return imei;
    }

    /**
     * The value is stored exactly as passed; this class reads no device identifier of its own.
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getSex() {
        return sex;
    }

    /**
     * sex is text, not a number or an enum, so the caller passes "1" or "0", and any other string
     * is stored as it is without a check.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

}
