package com.sydenex.youche.network.databean;

/**
 * Request parameters for asking whether a phone number is registered.
 */
public class BeanCheckPhoneNumberIsRegister extends Bean {

    /**
     * 手机号
     */
    public String phone;

    public BeanCheckPhoneNumberIsRegister(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
