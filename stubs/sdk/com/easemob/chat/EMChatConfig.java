// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.chat.EMChatConfig): not the real SDK.
package com.easemob.chat;

import java.io.File;

public class EMChatConfig {

	private static final EMChatConfig instance = new EMChatConfig();

	public static EMChatConfig getInstance() {
		return instance;
	}

	/** The stand-in's file storage (what the SDK keeps on its server): a folder of the app's files. */
	public String getStorageUrl() {
		File dir = new File(EMChat.getInstance().getAppContext().getFilesDir(), "easemob/storage");
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}
}
