/*
 * Drives a single loading PromptDialog through messages, so that any thread can post what codes
 * while the dialog is touched only on the looper of the thread that built this handler. Code 1 or
 * 3 creates and shows the dialog, or reshows a hidden one, code 2 changes its text, and code 0
 * dismisses it and drops the reference so that the next show builds a new dialog.
 */
package com.sydenex.youche.view.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sydenex.youche.view.dialog.PromptDialog;

public class LoadingHandler extends Handler {
	private Context mContext;

	public LoadingHandler(Context context) {
		this.mContext = context;

	}

	private DismissListener dismissListener;
	public PromptDialog loadingDialog;
	public final int loadingWhat = 5;

	public void sendEmptyMessageWhat(int what) {

		Message msg = new Message();
		msg.what = what;
		this.sendMessage(msg);

	}

	public void sendMessageWithText(int what, String text) {

		Message msg = new Message();
		msg.what = what;
		msg.obj = text;
		this.sendMessage(msg);

	}

	/**
	 * Stored for dialogs created later and also applied to the current one, whereas setCancelable
	 * below reaches only a dialog that already exists.
	 */
	public void setDismissListener(DismissListener d) {
		this.dismissListener = d;
		if (loadingDialog != null)
			loadingDialog.setDismissCallback(d);
	}

	public void setCancelable(boolean cancelable) {
		if (loadingDialog != null)
			loadingDialog.setKeyDismissible(cancelable);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (loadingDialog != null)
				loadingDialog.dismiss();
			loadingDialog = null;
			break;
		case 1:
			if (loadingDialog == null) {
				// Text in obj replaces the default label. The two branches differ in the third
				// constructor argument, and codes 1 and 3 differ only in the fourth.
				if (msg.obj != null) {
					loadingDialog = new PromptDialog(mContext,
							msg.obj.toString(), false, true, dismissListener);
				} else {
					loadingDialog = new PromptDialog(mContext, "加载中…", true,
							true, dismissListener);
				}
				loadingDialog.show();
			} else {
				if (loadingDialog.isShowing() == false) {
					loadingDialog.show();
				}
			}
			break;
		case 2:
			// Expects a non-null obj; nothing happens when no dialog exists.
			if (loadingDialog != null)
				loadingDialog.setMessage(msg.obj.toString());
			break;
		case 3:
			if (loadingDialog == null) {
				if (msg.obj != null) {
					loadingDialog = new PromptDialog(mContext,
							msg.obj.toString(), false, false, dismissListener);
				} else {
					loadingDialog = new PromptDialog(mContext, "加载中…", true,
							false, dismissListener);
				}
				loadingDialog.show();
			} else {
				if (loadingDialog.isShowing() == false) {
					loadingDialog.show();
				}
			}
			break;
		}
	}

}
