/*
 * Holds pn and rt as strings. Unlike in the notification-particulars bean, rt here has no default
 * and stays null until it is set.
 */
package com.sydenex.youche.network.databean;

public class BeanGetRewardV2 extends Bean {
	
	/**分页下标从1开始*/
	public String pn;
	
	/**移动改版传"2"*/
	public String rt;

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
	
	
}
