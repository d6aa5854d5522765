/*
 * Gathers filter values for a post listing: bid, pn, msg_id, rt, key_word, city_id, brand_id,
 * sq_id, cid and is_new. Each one is a public String with a getter and setter that pass it through
 * unchanged. A filter left unset stays null, and nothing here checks that the values fit together.
 */
package com.sydenex.youche.network.databean;

import java.net.URLEncoder;

public class BeanGetDynamic extends Bean {

    /**
     * 被查看人UserBean的id
     */
    public String bid;
    /**
     * 分页下标,从1开始
     */
    public String pn;
    /**
     * 获取指定的动态消息
     */
    public String msg_id;
    /**
     * 获取动态类型（全部动态：0，本城市:1，指定品牌:2，我的关注:3）
     */
    public String rt;
    /**
     * Holds the keyword as the caller gave it, because setKey_word copies the argument without
     * encoding or trimming; for example, "a b" stays "a b" in this object.
     */
    public String key_word;
    public String city_id;
    /**
     * city_id and brand_id are separate strings. Both may be set at once, and nothing here ties
     * either of them to the value of rt.
     */
    public String brand_id;

    public String sq_id;

    public String cid;

    /**
     * is_new's accessors appear above its declaration, but placement has no effect in Java, and
     * the field stays null until it is set.
     */
    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String is_new;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getSq_id() {
        return sq_id;
    }

    public void setSq_id(String sq_id) {
        this.sq_id = sq_id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getKey_word() {
        return key_word;
    }

    public void setKey_word(String key_word) {
        // Stored as typed: Regix encodes every value when it builds the URL.
        this.key_word = key_word;
    }
}
