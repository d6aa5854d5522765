/*
 * Wires the chat SDK into the app's IM manager base. It supplies ChatHelper as the settings and
 * NotificationProvider as the notifier, registers HxEventListener after login, and shows a
 * re-login dialog when the account is kicked or in conflict. Events reach the home screen as
 * broadcasts with action "com.ddyc.home" and a "pushtype" extra: 2 for new messages and 4 for the
 * call signal.
 */
package com.sydenex.youche.huanxin.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydenex.youche.huanxin.applib.ImManager;
import com.sydenex.youche.huanxin.applib.ImProvider;
import com.sydenex.youche.huanxin.applib.MessageHintProvider;
import com.sydenex.youche.manger.ApplicationController;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.chat.EMChatManager;

import java.util.Map;

/**
 * 环信管理：消息监听、登出及通知
 */
public class HuanxinManager
  extends ImManager
{
  protected EMEventListener listener = null;
  private Map params;
  
  private void sendPushBroadcast(Context context)
  {
    Intent intent = new Intent("com.ddyc.home");
    Bundle bundle = new Bundle();
    bundle.putInt("pushtype", 2);
    intent.putExtras(bundle);
    context.sendBroadcast(intent);
  }

  // 供同包的事件监听调用私有的广播方法
  static void broadcastPush(HuanxinManager manager, Context context)
  {
    manager.sendPushBroadcast(context);
  }

  final void sendCallBroadcast(Context context)
  {
    Intent intent = new Intent("com.ddyc.home");
    Bundle bundle = new Bundle();
    bundle.putInt("pushtype", 4);
    intent.putExtras(bundle);
    context.sendBroadcast(intent);
  }
  
  @Override
  public void logout(EMCallBack callback) {
	  // Any active call is ended before the base logout runs, and the caller's callback is wrapped
	  // in LoginCallback together with this manager.
	  endCall2();
	  super.logout(new LoginCallback(this,callback));
  }
  
  public void setParams(Map params) {
	this.params = params;
  }
  
  @Override
  public ImProvider getChatHelper() {
	return getHelper();
  }

  @Override
  protected ImProvider createHelper() {
	return new ChatHelper(context);
  }

  @Override
  protected void onSetup() {
	super.onSetup();
  }

  @Override
  protected MessageHintProvider createNotifier() {
	return new NotificationProvider(this);
  }

  @Override
  protected void onLogin() {
	super.onLogin();
	// The event listener is registered after the base login handling, so message events start
	// arriving once the session is up.
	registerEventListener2();
  }

  @Override
  protected void onKicked() {
	  ApplicationController.showDialog("您的账号在其他地方登录，请重新登录");
  }

  @Override
  protected void onConflict() {
	  ApplicationController.showDialog("您的账号在其他地方登录，请重新登录");
  }
  
  protected void registerEventListener2()
  {
    this.listener = new HxEventListener(this);
    EMChatManager.getInstance().registerEventListener(this.listener);
  }

  public ChatHelper getHelper()
  {
    return (ChatHelper)this.helper;
  }

  void endCall2()
  {
    try
    {
      // A failure while ending a call is printed and swallowed, so logout still goes ahead.
      EMChatManager.getInstance().endCall();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return;
    }
  }
}
