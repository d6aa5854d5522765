/*
 * Carries qid, aid, rid and four clan_ ids as public strings with pass-through accessors; any
 * value left unset stays null.
 */
package com.sydenex.youche.network.databean;

/**
 * 问答页面的请求参数
 */
public class BeanGetMineCircleNew extends Bean {

    /**
     * qid, aid and rid are independent strings. Nothing here requires any of them or ties one to
     * another.
     */
    public String qid;

    public String aid;

    public String rid;

    /**
     * 用户所在部落的id
     */
    public String clan_bid;

    /**
     * clan_city_mid and clan_brand_mid sit beside clan_bid and clan_cid as separate strings, so
     * each one must be set on its own; setting one does not fill in the others.
     */
    public String clan_city_mid;

    public String clan_brand_mid;

    public String clan_cid;

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getClan_bid() {
        return clan_bid;
    }

    public void setClan_bid(String clan_bid) {
        this.clan_bid = clan_bid;
    }

    public String getClan_city_mid() {
        return clan_city_mid;
    }

    public void setClan_city_mid(String clan_city_mid) {
        this.clan_city_mid = clan_city_mid;
    }

    public String getClan_brand_mid() {
        return clan_brand_mid;
    }

    public void setClan_brand_mid(String clan_brand_mid) {
        this.clan_brand_mid = clan_brand_mid;
    }

    public String getClan_cid() {
        return clan_cid;
    }

    public void setClan_cid(String clan_cid) {
        this.clan_cid = clan_cid;
    }
}
