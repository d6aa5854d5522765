/*
 * Adds a single chat_group_id string to the inherited fields; its accessors only read and write
 * that one field.
 */
package com.sydenex.youche.network.databean;

public class BeanChatGroupMenber extends Bean {

    public String getChat_group_id() {
        return chat_group_id;
    }

    /**
     * 讨论组的id
     */
    public String chat_group_id;

    public void setChat_group_id(String chat_group_id) {
        this.chat_group_id = chat_group_id;
    }

}
