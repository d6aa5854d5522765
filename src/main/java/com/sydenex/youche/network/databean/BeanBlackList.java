/*
 * Carries one extra string, reject_id, alongside the inherited token and action name.
 */
package com.sydenex.youche.network.databean;

public class BeanBlackList extends Bean {

	public String reject_id;//string|拉黑人的id

	public String getReject_id() {
		return reject_id;
	}

	public void setReject_id(String reject_id) {
		this.reject_id = reject_id;
	}

}
