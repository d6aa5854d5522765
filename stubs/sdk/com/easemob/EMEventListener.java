// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.EMEventListener): not the real SDK.
package com.easemob;

public interface EMEventListener {

	void onEvent(EMNotifierEvent event);
}
