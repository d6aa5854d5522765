package com.sydenex.youche.network.databean;

/**
 * Request parameters for logging in with phone and password.
 */
public class BeanSubmitLogin extends Bean {

    /**
     * 手机号
     */
    public String phone;
    /**
     * 密码(md5)
     */
    public String password;
    /**
     * 硬件唯一id
     */
    public String imei;

    public BeanSubmitLogin(String phone, String password, String imei) {
        this.phone = phone;
        this.password = password;
        this.imei = imei;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

}
