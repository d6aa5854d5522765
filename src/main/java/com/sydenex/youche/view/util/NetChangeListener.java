/*
 * Callback receiving whether the network is now connected.
 */
package com.sydenex.youche.view.util;

public interface NetChangeListener {
	void onNetChange(boolean netConnected);
}
