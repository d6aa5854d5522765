/*
 * Holds two id strings, f_ids and group_ids, which their accessors pass through unchanged, with no
 * splitting or validation.
 */
package com.sydenex.youche.network.databean;

public class BeanGetFriendInfo extends Bean {

	/**
	 * f_ids 用户id
	 */
	public String f_ids;
	public String group_ids;

	public String getF_ids() {
		return f_ids;
	}

	public void setF_ids(String f_ids) {
		this.f_ids = f_ids;
	}

	public String getGroup_ids() {
		return group_ids;
	}

	public void setGroup_ids(String group_ids) {
		this.group_ids = group_ids;
	}

}
