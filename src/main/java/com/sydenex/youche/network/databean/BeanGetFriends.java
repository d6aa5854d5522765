/*
 * Holds two paging markers, reminder_id and last_time, as strings. Because they are text, a caller
 * comparing them for order must parse them first: as strings, "9" sorts after "10".
 */
package com.sydenex.youche.network.databean;

public class BeanGetFriends extends Bean {

    /**
     * 上次推荐列表中的最大id
     */
    public String reminder_id;
    /**
     * 拉好友列表的最大时间（聊天列表中的最大时间）
     */
    public String last_time;

    public String getReminder_id() {
        return reminder_id;
    }

    public void setReminder_id(String reminder_id) {
        this.reminder_id = reminder_id;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

}
