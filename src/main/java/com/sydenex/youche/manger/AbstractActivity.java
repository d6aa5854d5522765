/*
 * Base activity that shows the shared activity_main layout and keeps each instance registered with
 * the app-wide ActivityStack. onCreate pushes it onto the stack and onDestroy pops it off, while
 * onResume and onStop add it to and remove it from the separate visible-activity list. Back
 * presses, the back key and dofinish all finish through the stack, so the activity leaves it at
 * once, and then play the slide-right transition.
 */
package com.sydenex.youche.manger;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sydenex.youche.ui.R;

public abstract class AbstractActivity extends Activity{
	
	private LinearLayout mLayout;
	
	/**
	 * Overwritten by each onCreate, so it holds the most recently created subclass instance.
	 */
	public static AbstractActivity abstractActivity = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationController.getInstance().getActivityManager().pushActivity(this);
		setContentView(R.layout.activity_main);
		abstractActivity = this;
		mLayout = (LinearLayout) findViewById(R.id.activity_root);
	}
	
	/**
	 * Only valid after onCreate, which assigns mLayout from activity_root.
	 */
	public void changeTheme() {
		mLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ApplicationController.getInstance().getActivityManager().finishActivity(this);
		this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first down event of the back key, so holding the key does not finish
		// again; returning false leaves the event unconsumed.
		if (keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
			ApplicationController.getInstance().getActivityManager().finishActivity(this);
			this.overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
		}
		return false;
	}
	
	public void dofinish(){
		ApplicationController.getInstance().getActivityManager().finishActivity(this);
		this.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.analytics.agent.AnalyticsAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		ApplicationController.getInstance().getActivityManager().addActivity(this);
		super.onResume();
		com.analytics.agent.AnalyticsAgent.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		ApplicationController.getInstance().getActivityManager().popActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		ApplicationController.getInstance().getActivityManager().removeActivity(this);
		super.onStop();
	}
}
