package com.sydenex.youche.network.databean;

/**
 * Request parameters for looking up the home area of a phone number.
 */
public class BeanGetPhoenFromWhere extends Bean {

    /**
     * 手机号
     */
    public String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
