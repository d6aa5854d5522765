/*
 * Holds only the page index pn, kept as a string, on top of the inherited fields.
 */
package com.sydenex.youche.network.databean;

/**
 * 获取好友请求列表
 */
public class BeanGetFriendsRequest extends Bean {


    /**
     * 分页下标从，1开始
     */
    public String pn;

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getPn() {
        return pn;
    }

}
