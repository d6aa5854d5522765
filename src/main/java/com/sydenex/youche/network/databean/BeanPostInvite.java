package com.sydenex.youche.network.databean;

/**
 * Request parameters for entering an invite code.
 */
public class BeanPostInvite extends Bean {

    /**
     * 邀请码
     */
    public String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
