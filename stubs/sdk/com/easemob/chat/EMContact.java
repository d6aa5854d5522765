// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.chat.EMContact): not the real SDK.
package com.easemob.chat;

public class EMContact {

	protected String username;
	protected String nick;

	public EMContact() {
	}

	public String getUsername() {
		return username;
	}
}
