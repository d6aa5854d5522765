/*
 * Shows a splash screen, then opens either the guide screen or the login screen from a worker
 * thread. When the app version differs from the first-run version stored in preferences, the guide
 * screen opens; otherwise the login screen opens. If the chat session is already logged in, the
 * thread first loads all groups and conversations and counts that time as part of the two-second
 * wait. A launch that carries a "to" extra skips the fade and the wait and forwards its own intent
 * to LoginActivity. A back press clears islogin so the waiting thread starts nothing.
 */
package com.sydenex.youche.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.baidu.android.pushservice.PushManager;
import com.sydenex.youche.R;
import com.sydenex.youche.huanxin.notification.HuanxinManager;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.push.PushHelper;
import com.sydenex.youche.util.AppPrefs;
import com.sydenex.youche.util.CrashHandler;
import com.sydenex.youche.util.LogUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

/**
 * 欢迎界面
 *
 */
public class WelComeActivity extends AbstractActivity {

	private Context context;
	/**
	 * Minimum splash time in milliseconds.
	 */
	private static final int sleepTime = 2000;
	private RelativeLayout rootLayout;
	private Thread mThread ;
	/**
	 * Read by the worker thread just before it starts the next screen; only onKeyDown sets it to
	 * false.
	 */
	boolean islogin=true;
	/**
	 * Saving the current version on the mismatch path means only the first launch after an install
	 * or upgrade reaches the guide. Every call has that side effect, so calling it twice sends the
	 * second call to login.
	 */
	final Intent gotoNextintent() {
		Intent intent = null;
		if (!UserPrefsHelper.getFirstVersion(this).equals(
				UserPrefsHelper.getAppVersionName(this))) {
			intent = new Intent(this, GuideActivity.class);
			UserPrefsHelper.saveFirstVersion(getApplicationContext());
		} else {
			intent = new Intent(this, LoginActivity.class);
		}
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_layout);
		 // The stored server address is copied into the shared site URL before any other setup.
		 ApplicationController.siteUrl  = AppPrefs.getIp(this);
		context = this;
		
		// Only a normal launch, without the "to" extra, gets the welcome background and the fade.
		if (!getIntent().hasExtra("to")) {
			((Activity) context).getWindow().setBackgroundDrawableResource(
					R.color.welcome_top_color);
			rootLayout = (RelativeLayout) findViewById(R.id.welcome_layout);
			rootLayout.setBackgroundResource(R.drawable.launch_image_m);
			// The 1.5 s fade from 30% to full opacity ends before the 2 s wait does.
			AlphaAnimation start = new AlphaAnimation(0.3f, 1.0f);
			start.setDuration(1500);
			rootLayout.startAnimation(start);
		}
		mThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (HuanxinManager.getInstance().isLoggedIn()) {
					ApplicationController.flag = true;
					LogUtil.logDebug("welcome", "环信已经登录");
					
					long now = System.currentTimeMillis();
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();
					
					Intent intent = null;
					if (getIntent().hasExtra("to")) {
						// The incoming intent is reused, so its extras reach LoginActivity
						// unchanged.
						intent = getIntent();
						intent.setClass(WelComeActivity.this, LoginActivity.class);
					} else {
						intent = gotoNextintent();
						long time =System.currentTimeMillis()-now;					
						// This subtracts the loading time from the wait: 500 ms of loading leaves
						// a 1500 ms sleep, and 2000 ms or more skips the sleep.
						if((sleepTime-time)>0){
							try {
								Thread.sleep(sleepTime-time);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
						}
					}
					if(islogin){
					startActivity(intent);
					}
					dofinish();
				}else{
					ApplicationController.flag = false;
					LogUtil.logDebug("welcome", "环信没有登录");
					
					Intent intent = null;
					if (getIntent().hasExtra("to")) {
						intent = getIntent();
						intent.setClass(WelComeActivity.this, LoginActivity.class);
					} else {
						intent = gotoNextintent();
						try {
							// Nothing is loaded on this path, so the full two seconds are slept.
							Thread.sleep(sleepTime);
						} catch (InterruptedException e1) {
						}
					}
					if(islogin){
					startActivity(intent);
					}
					dofinish();
					
				}
			}
		});          
		mThread.start();
		// Push start and share setup run on the UI thread while the worker waits. Any exception is
		// only logged, and the splash carries on.
		try {
			PushManager.startWork(getApplicationContext(),
					0,
							PushHelper.readMetaData(this, "api_key"));
			UserPrefsHelper.initShare(context);
		} catch (Exception e) {
			LogUtil.logError("欢迎页", "百度或分享注册失败\n"
					+ CrashHandler.stackTraceToString(e));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		// Only the first back press, not auto-repeat, clears islogin and then interrupts the waiting
		// thread, which makes its sleep end early, so no next screen starts.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			islogin=false;
			mThread.interrupt();//结束线程 
			dofinish();
		}else{
			bool =  super.onKeyDown(keyCode, event);	
		}
		return bool;
	}
}
