// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.EMConnectionListener): not the real SDK.
package com.easemob;

public interface EMConnectionListener {

	void onConnected();

	void onDisconnected(int error);
}
