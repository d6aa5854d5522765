// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.chat.FileMessageBody): not the real SDK.
package com.easemob.chat;

import com.easemob.EMCallBack;

public abstract class FileMessageBody extends MessageBody {

	String localUrl;
	String remoteUrl;
	EMCallBack downloadCallback;

	FileMessageBody(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public void setDownloadCallback(EMCallBack callback) {
		downloadCallback = callback;
	}
}
