package com.sydenex.youche.network.databean;

/**
 * Request parameters for sending an SMS code to a phone.
 */
public class BeanGetVerification extends Bean {

    /**
     * 手机号
     */
    public String phone;

    public BeanGetVerification(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
