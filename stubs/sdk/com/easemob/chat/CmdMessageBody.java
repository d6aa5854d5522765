// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.chat.CmdMessageBody): not the real SDK.
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {

	public String action;

	public CmdMessageBody(String action) {
		this.action = action;
	}
}
