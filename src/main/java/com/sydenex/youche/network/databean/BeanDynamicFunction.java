/*
 * Holds msg_id, com_id, com_user, publisher, seq_id, reject_id, reward and is_resolve as public
 * strings, each with a matching getter and setter. Because the fields are public, assigning one
 * directly has the same effect as calling its setter. Any field left unset stays null.
 */
package com.sydenex.youche.network.databean;

public class BeanDynamicFunction extends Bean {

    public String msg_id;
    public String com_id;
    public String com_user;
    public String reward;
    public String publisher;
    public String seq_id;
    /**
     * Kept as text, so a check must compare strings, e.g. "1".equals(is_resolve) rather than a
     * test against the int 1; null means the value was never set.
     */
    public String is_resolve;//1已解决,2其他人解决,0问题未解决
    public String reject_id;

    public String getIs_resolve() {
        return is_resolve;
    }

    public void setIs_resolve(String is_resolve) {
        this.is_resolve = is_resolve;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getReward() {
        return reward;
    }

    public String getSeq_id() {
        return seq_id;
    }

    public void setSeq_id(String seq_id) {
        this.seq_id = seq_id;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getCom_user() {
        return com_user;
    }

    public void setCom_user(String com_user) {
        this.com_user = com_user;
    }

    public String getCom_id() {
        return com_id;
    }

    public void setCom_id(String com_id) {
        this.com_id = com_id;
    }

    public String getReject_id() {
        return reject_id;
    }

    public void setReject_id(String reject_id) {
        this.reject_id = reject_id;
    }

}
