/*
 * Holds msg_id and share_to as strings, both stored and returned unchanged; the values share_to
 * accepts are not checked here.
 */
package com.sydenex.youche.network.databean;

public class BeanShare extends Bean {

    /**
     * 被分享的动态id
     */
    public String msg_id;

    /**
     * 分享的去向
     */
    public String share_to;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getShare_to() {
        return share_to;
    }

    public void setShare_to(String share_to) {
        this.share_to = share_to;
    }


}
