/*
 * Lets the user pick one of three visibility levels, highlights the choice, and saves it to the
 * server. onCreate finds the views, wires the clicks, and highlights the level stored in
 * UserPrefsHelper's detail info. Tapping an option calls changeTextView, which records the level
 * in userPrivacyState. Save sends that level to "/user/contact". A reply with status 0 closes the
 * screen with RESULT_OK and the level in the "data" extra. The back button, the back key and a
 * rightward swipe close it with RESULT_CANCELED.
 */
package com.sydenex.youche.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanuUserPrivacy;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.util.LoadingHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacySettingActivity extends AbstractActivity {
	private TextView all_people_visible, friends_people_visible,
			myselef_visible;
	private ImageView back;
	private TextView privacy_setting_save;

	Context mContext;
	LoadingHandler myHandle;

	/**
	 * 0 : 仅自己可见,1 : 仅朋友可见,2 : 公开
	 */
	private int userPrivacyState = 0;

	/**
	 * The press position is recorded on ACTION_DOWN and the release position on ACTION_UP, and
	 * onTouchEvent compares the two to detect a swipe.
	 */
	private float x1 = 0, x2 = 0, y1 = 0, y2 = 0;

	/**
	 * Resets all three options to TextViewColor and the edittext_selector background, then colours
	 * the chosen one MessageColor and stores its level. Example: preState 1 highlights the friends
	 * option and sets the state to 1. A value outside 0 to 2 leaves all three plain and keeps the
	 * previous state.
	 */
	final void changeTextView(int preState) {
		all_people_visible.setTextColor(getResources().getColor(
				R.color.TextViewColor));
		friends_people_visible.setTextColor(getResources().getColor(
				R.color.TextViewColor));
		myselef_visible.setTextColor(getResources().getColor(
				R.color.TextViewColor));

		all_people_visible.setBackgroundResource(R.color.edittext_selector);
		friends_people_visible
				.setBackgroundResource(R.color.edittext_selector);
		myselef_visible.setBackgroundResource(R.color.edittext_selector);
		switch (preState) {
		case 0:

			myselef_visible.setTextColor(getResources().getColor(
					R.color.MessageColor));

			userPrivacyState = 0;
			break;
		case 1:
			friends_people_visible.setTextColor(getResources().getColor(
					R.color.MessageColor));
			userPrivacyState = 1;
			break;
		case 2:
			all_people_visible.setTextColor(getResources().getColor(
					R.color.MessageColor));
			userPrivacyState = 2;
			break;

		}
	}

	private void initTextView() {

		// These lookups must happen before changeTextView runs in onCreate, because it uses all
		// three views.
		all_people_visible = (TextView) findViewById(R.id.all_people_visible);
		friends_people_visible = (TextView) findViewById(R.id.friends_people_visible);
		myselef_visible = (TextView) findViewById(R.id.myselef_visible);

		back = (ImageView) findViewById(R.id.privacy_back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				reback(false);
			}
		});

		privacy_setting_save = (TextView) findViewById(R.id.privacy_setting_save);
		privacy_setting_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				putUserContact();
			}
		});

		// The view-to-value mapping matches the state values: everyone is 2, friends is 1 and only
		// me is 0.
		all_people_visible.setOnClickListener(new MyOnClickListener(2));
		friends_people_visible.setOnClickListener(new MyOnClickListener(1));
		myselef_visible.setOnClickListener(new MyOnClickListener(0));
	}

	/**
	 * Each instance holds a fixed level and applies it when its view is tapped.
	 */
	class MyOnClickListener implements OnClickListener {

		private int index;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			changeTextView(index);
		}
	}

	final void putUserContact() {

		// Message 3 is sent before the request. Message 0 is sent on error and after any
		// successful reply has been handled.
		myHandle.sendEmptyMessageWhat(3);

		BeanuUserPrivacy beanRequest = new BeanuUserPrivacy();
		beanRequest.setActionName("/user/contact");
		beanRequest.setToken(UserPrefsHelper.getLastToken(mContext));
		// The level is sent as text, for example "1" for friends only.
		beanRequest.setContact(userPrivacyState + "");

		ApiRequests.sendRequest(beanRequest, 2,
				new DataListener() {

					@Override
					public void getDataErrorListener(String errorMsg, boolean isServerError) {

						myHandle.sendEmptyMessageWhat(0);
					}

					@Override
					public void getDataSucceedListener(JSONObject dataJson) {
						try {

							// Status 0 shows a success toast and closes with the result. Any other
							// status shows a failure toast and keeps the screen open. A missing
							// "status" key throws, is printed, and still reaches the message 0
							// below.
							if (dataJson.getInt("status") == 0) {

								ToastUtil.showToast(mContext, "设置成功", 0);
								reback(true);
							} else {
								ToastUtil.showToast(mContext, "设置失败", 0);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						myHandle.sendEmptyMessageWhat(0);
					}
				}, mContext);

	}

	/**
	 * The "data" extra is added only on success. On cancel, an empty intent is returned. Either
	 * way the screen then closes through dofinish.
	 */
	final void reback(boolean isSucceed) {
		Intent it = new Intent();
		if (isSucceed) {
			it.putExtra("data", userPrivacyState);
			setResult(RESULT_OK, it);
		} else {
			setResult(RESULT_CANCELED, it);
		}
		dofinish();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_setting_activity);

		mContext = this;
		myHandle = new LoadingHandler(mContext);

		initTextView();
		// The starting highlight comes from the stored profile's privacy state, so it reflects
		// what was last saved locally.
		changeTextView(UserPrefsHelper.getDetailInfo(mContext).getPrivacyState());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press cancels. Repeats from a held key fall through to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			reback(false);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x1 = event.getX();
			y1 = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// The vertical checks come first, so a swipe that drifts more than 100 up or down does
			// nothing. Example: a press at (50,300) and a release at (300,350) gives a vertical
			// change of 50 and a rightward change of 250, so the screen closes as cancelled.
			x2 = event.getX();
			y2 = event.getY();
			// only a mostly horizontal swipe to the right goes back
			if (y1 - y2 > 100) {

			} else if (y2 - y1 > 100) {

			} else if (x1 - x2 > 100) {

			} else if (x2 - x1 > 100) {
				reback(false);
			}
			break;
		}
		// The event still reaches the default handler after the swipe check.
		return super.onTouchEvent(event);

	}

}
