// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.chat.TextMessageBody): not the real SDK.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {

	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
