/*
 * Wraps an optional EMCallBack, passing errors and progress through unchanged, and on success
 * clears the owner's params and logs out through its helper before notifying it.
 */
package com.sydenex.youche.huanxin.notification;

import com.easemob.EMCallBack;

import java.util.Map;

class LoginCallback
  implements EMCallBack
{
  final HuanxinManager owner;
  /**
   * May be null, so every forward checks it first.
   */
  private final EMCallBack callback;

  LoginCallback(HuanxinManager manager, EMCallBack callback)
  {
    owner = manager;
    this.callback = callback;
  }

  @Override
  public void onError(int code, String error)
  {
    if (callback != null)
      callback.onError(code, error);
  }

  @Override
  public void onProgress(int progress, String status)
  {
    if (callback != null)
      callback.onProgress(progress, status);
  }

  @Override
  public void onSuccess()
  {
    // Runs before the wrapped callback, which therefore sees cleared params and a finished logout.
    owner.setParams((Map) null);
    owner.getHelper().logout();
	if (callback != null) {
      callback.onSuccess();
    }
  }
}
