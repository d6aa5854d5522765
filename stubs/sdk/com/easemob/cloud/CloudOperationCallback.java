// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.cloud.CloudOperationCallback): not the real SDK.
package com.easemob.cloud;

public interface CloudOperationCallback {

	void onSuccess(String result);

	void onError(String msg);

	void onProgress(int progress);
}
