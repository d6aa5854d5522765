// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.EMCallBack): not the real SDK.
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
