package com.sydenex.youche.network.databean;

/**
 * Request parameters for changing the password.
 */
public class BeanGetPassword extends Bean {

    /**
     * 新密码(md5)
     */
    public String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
