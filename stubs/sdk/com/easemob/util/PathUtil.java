// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.util.PathUtil): not the real SDK.
package com.easemob.util;

import java.io.File;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

public class PathUtil {

	private static final PathUtil instance = new PathUtil();

	public static PathUtil getInstance() {
		return instance;
	}

	/** The logged-in user's folder of the given kind under the app's files. */
	File getPath(String kind) {
		String user = EMChatManager.getInstance().getCurrentUser();
		File dir = new File(EMChat.getInstance().getAppContext().getFilesDir(),
				"easemob/" + (user == null ? "default" : user) + "/" + kind);
		dir.mkdirs();
		return dir;
	}

	public File getImagePath() {
		return getPath("image");
	}
}
