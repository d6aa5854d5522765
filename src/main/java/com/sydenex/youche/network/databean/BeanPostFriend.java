package com.sydenex.youche.network.databean;

/**
 * Request parameters of the friend, chat-setting and task actions.
 */
public class BeanPostFriend extends Bean {

    /**
     * 好友id
     */
    public String friend_id;
    /**
     * 分组id
     */
    public String group_id;
    /**
     * 申请信息
     */
    public String apply_message;
    /**
     * 状态
     */
    public String status;
    /**
     * 聊天类型
     */
    public String chat_type;
    /**
     * 聊天id
     */
    public String chat_id;
    /**
     * 聊天设置
     */
    public String chat_setting;
    /**
     * 群组id
     */
    public String chat_group_id;
    /**
     * 任务类型
     */
    public String task_type;
    /**
     * 任务标记
     */
    public String task_mark;
    /**
     * 提醒的用户id
     */
    public String reminder_id;

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getApply_message() {
        return apply_message;
    }

    public void setApply_message(String apply_message) {
        this.apply_message = apply_message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChat_type() {
        return chat_type;
    }

    public void setChat_type(String chat_type) {
        this.chat_type = chat_type;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public String getChat_setting() {
        return chat_setting;
    }

    public void setChat_setting(String chat_setting) {
        this.chat_setting = chat_setting;
    }

    public String getChat_group_id() {
        return chat_group_id;
    }

    public void setChat_group_id(String chat_group_id) {
        this.chat_group_id = chat_group_id;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public String getTask_mark() {
        return task_mark;
    }

    public void setTask_mark(String task_mark) {
        this.task_mark = task_mark;
    }

    public String getReminder_id() {
        return reminder_id;
    }

    public void setReminder_id(String reminder_id) {
        this.reminder_id = reminder_id;
    }

}
