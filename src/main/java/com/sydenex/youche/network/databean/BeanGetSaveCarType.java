/*
 * Carries only the page index pn, which is stored and returned as a string.
 */
package com.sydenex.youche.network.databean;

public class BeanGetSaveCarType extends Bean {

	/**
	 * 第几页,从1开始
	 */
	public String pn;

	public String getPn() {
		return pn;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}

}
