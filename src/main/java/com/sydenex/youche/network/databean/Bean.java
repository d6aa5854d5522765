/*
 * Base for the request beans below: each subclass adds its own public string fields and inherits
 * token and actionName along with their plain accessors.
 */
package com.sydenex.youche.network.databean;

/**
 * 适用于网络请求的公用参数类
 */
public class Bean {

    public String token;

    public String actionName;


    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
