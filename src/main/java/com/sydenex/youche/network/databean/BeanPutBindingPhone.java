/*
 * Holds phone, verification and password, plus a token field of its own, each with plain
 * accessors.
 */
package com.sydenex.youche.network.databean;

public class BeanPutBindingPhone extends Bean {

    /**
     * 用户token
     */
    public String token;
    /**
     * 电话号码
     */
    public String phone;
    /**
     * 验证码
     */
    public String verification;

    /**
     * 密码
     */
    public String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The token field declared here hides Bean.token. These overrides read and write the subclass
     * field, while token accessed through a Bean-typed variable refers to the inherited field,
     * which stays null unless it is set separately.
     */
    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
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

}
