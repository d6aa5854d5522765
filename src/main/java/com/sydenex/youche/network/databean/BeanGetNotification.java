/*
 * Holds tm and pn as strings. Both pass through their accessors unchanged, so their format is set
 * entirely by the caller.
 */
package com.sydenex.youche.network.databean;

public class BeanGetNotification extends Bean {

	/**
	 * 系统推送消息的时间
	 */
	public String tm;
	/**
	 * 分页的下标
	 */
	public String pn;

	public String getTm() {
		return tm;
	}

	public void setTm(String tm) {
		this.tm = tm;
	}

	public String getPn() {
		return pn;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}

}
