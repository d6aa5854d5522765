/*
 * Base activity like AbstractActivity, with the activity_main layout and the same ActivityStack
 * registration and slide-right exit, that also finishes on a rightward swipe reaching
 * onTouchEvent.
 */
package com.sydenex.youche.manger;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sydenex.youche.ui.R;

public abstract class SlidingNoAnimationActivity extends Activity{
	private LinearLayout mLayout;
	
	private float x1 = 0;
	private float x2 = 0;
	private float y1 = 0;
	private float y2 = 0;
	
	/**
	 * Set by each onCreate to the most recently created instance.
	 */
	public static SlidingNoAnimationActivity slidingNoAnimationActivity = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationController.getInstance().getActivityManager().pushActivity(this);
		setContentView(R.layout.activity_main);
		slidingNoAnimationActivity = this;
		mLayout = (LinearLayout) findViewById(R.id.activity_root);
	}
	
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
		// Only the first down event of the back key finishes the activity, so a held key does not
		// repeat it.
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
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:// 当手指按下的时候
			x1 = event.getX();
			y1 = event.getY();
			break;
		case MotionEvent.ACTION_UP: // 当手指离开的时候
			x2 = event.getX();
			y2 = event.getY();
			// A vertical move over 100 px takes priority and does nothing, and so does a leftward
			// one; only a rightward move over 100 px finishes. For example, down at (50,300) and
			// up at (250,320) gives dx 200 and dy 20, so it finishes, while up at (250,450) has dy
			// 150 and does not.
			if (y1 - y2 > 100) {
			} else if (y2 - y1 > 100) {
			} else if (x1 - x2 > 100) {
			} else if (x2 - x1 > 100) {
				dofinish();
			}
			break;
		default:
			break;
		}
		// The event is always passed on to the superclass, whether or not a swipe finished the
		// activity.
		return super.onTouchEvent(event);
	}
}
