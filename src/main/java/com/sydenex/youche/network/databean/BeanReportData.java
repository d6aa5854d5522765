/*
 * Holds msg_id, com_id, type_id and reason as strings with pass-through accessors.
 */
package com.sydenex.youche.network.databean;

public class BeanReportData extends Bean {

    /**
     * 被举报的动态id
     */
    public String msg_id;
    /**
     * 被举报的评论id
     */
    public String com_id;
    /**
     * 对应的值
     * type_id为8时候、表示某条动态的举报
     * type_id为11时候、表示某条评论的举报
     */
    public String type_id;
    /**
     * 举报原因
     */
    public String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }


    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getType_id() {
        return type_id;
    }

    /**
     * type_id is not checked against msg_id or com_id. For example, "11" with only msg_id set is
     * stored as given, so callers must fill the id that matches the type.
     */
    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getCom_id() {
        return com_id;
    }

    public void setCom_id(String com_id) {
        this.com_id = com_id;
    }


}
