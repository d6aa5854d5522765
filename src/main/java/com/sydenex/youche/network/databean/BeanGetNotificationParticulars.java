/*
 * Holds rt, which starts as "1" unless setRt replaces it.
 */
package com.sydenex.youche.network.databean;

public class BeanGetNotificationParticulars extends Bean {

	public String rt = "1";

	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}

}
