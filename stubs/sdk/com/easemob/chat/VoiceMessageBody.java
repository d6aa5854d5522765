// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.chat.VoiceMessageBody): not the real SDK.
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody {

	private final int length;

	public VoiceMessageBody(File voiceFile, int length) {
		super(voiceFile.getAbsolutePath());
		this.length = length;
	}

	public int getLength() {
		return length;
	}
}
