/*
 * Callback that LoadingHandler passes to its PromptDialog as the dismiss callback.
 */
package com.sydenex.youche.view.util;

public interface DismissListener {
	public void onDissmiss();
}
