/*
 * Names the post by msg_id and the page by pn, both kept as strings with plain accessors.
 */
package com.sydenex.youche.network.databean;

public class BeanGetDynamicComment extends Bean {

	/**
	 * 拉取回复列表的动态消息id
	 */
	public String msg_id;
	/**
	 * 分页下标,从1开始
	 */
	public String pn;

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public String getPn() {
		return pn;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}

}
