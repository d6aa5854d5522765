// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.chat.ImageMessageBody): not the real SDK.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {

	public ImageMessageBody(File imageFile) {
		super(imageFile.getAbsolutePath());
	}

	/** The stand-in's storage keeps one copy of an image; its thumbnail is made from it. */
	public String getThumbnailUrl() {
		return remoteUrl;
	}
}
