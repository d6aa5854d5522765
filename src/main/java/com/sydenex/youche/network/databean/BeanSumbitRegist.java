package com.sydenex.youche.network.databean;

/**
 * Request parameters for registering (and for changing the bound phone).
 */
public class BeanSumbitRegist extends Bean {

    /**
     * 手机号
     */
    public String phone;
    /**
     * 短信验证码
     */
    public String verification;
    /**
     * 密码(md5)
     */
    public String password;

    public BeanSumbitRegist(String phone, String verification, String password) {
        this.phone = phone;
        this.verification = verification;
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVerification() {
        return verification;
    }

    public void setVerification(String verification) {
        this.verification = verification;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
