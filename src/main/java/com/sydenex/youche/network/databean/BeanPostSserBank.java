/*
 * Holds ten public strings, bn, bid, bc, cr, cm, bu, cc, vcode, ubid and rm, each with a getter
 * and setter that pass the value through unchanged. No field is checked, masked or formatted here,
 * so a value is returned exactly as it was set, and unset fields stay null.
 */
package com.sydenex.youche.network.databean;

public class BeanPostSserBank extends Bean {

	/**
	 * 卡主名称
	 */
	public String bn;
	/**
	 * 银行唯一id
	 */
	public String bid;
	/**
	 * 银行卡后四位
	 */
	public String bc;
	/**
	 * 银行卡名字
	 */
	public String cr;
	/**
	 * 银行卡电话
	 */
	public String cm;
	/**
	 * 银行卡图标连接
	 */
	public String bu;
	/**
	 * 信用卡账号
	 */
	public String cc;
	/**
	 * 银行卡的验证码
	 */
	public String vcode;
	/**
	 * 用户绑定的银行卡号
	 */
	public String ubid;
	/**
	 * 验证码短信内容
	 */
	public String rm;

	public String getBn() {
		return bn;
	}

	public void setBn(String bn) {
		this.bn = bn;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getBc() {
		return bc;
	}

	public void setBc(String bc) {
		this.bc = bc;
	}

	public String getCr() {
		return cr;
	}

	public void setCr(String cr) {
		this.cr = cr;
	}

	public String getCm() {
		return cm;
	}

	public void setCm(String cm) {
		this.cm = cm;
	}

	public String getBu() {
		return bu;
	}

	public void setBu(String bu) {
		this.bu = bu;
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getVcode() {
		return vcode;
	}

	/**
	 * vcode and rm are kept side by side but are not linked, so setting one does not change the
	 * other.
	 */
	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

	public String getUbid() {
		return ubid;
	}

	public void setUbid(String ubid) {
		this.ubid = ubid;
	}

	public String getRm() {
		return rm;
	}

	public void setRm(String rm) {
		this.rm = rm;
	}

}
