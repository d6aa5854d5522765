/*
 * Runs the friend search screen. onCreate binds the search bar, then stacks the views returned by
 * two fragments' loadView into seek_content_layout. The search button either closes the screen or,
 * after a login check, starts SeekNewFriendsResult with the query and infotype. onActivityResult
 * starts the same result screen for request 2003. sumbitAll posts car fields to a seller or buyer
 * endpoint and, on status 0, calls getNetUserInfo to re-cache the user details.
 */
package com.sydenex.youche.ui.autocircle.seek;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.SlidingNoAnimationActivity;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.network.databean.BeanSumbitUserData;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.util.LoadingHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry screen for searching new friends; the query is handed to SeekNewFriendsResult rather than
 * run here. Below the search box it hosts the new-friends panel (SeekNewFriendsFragment) and the
 * saved question-search keywords (SeekAutonymFragment).
 */
public class SeekActivity extends SlidingNoAnimationActivity {

	private TextView back;
	
	Context mContext;

	private TextView seek_start;

	EditText seek_case;

	LoadingHandler myHandle;

	ImageView seek_clean;
	
	private SeekNewFriendsFragment mSeekNewFriendsFragment;

	private int chooseReportType = 0;
	/**
	 * 搜索内容的类型，随搜索词一起传给结果页
	 */
	int infotype = 0;

	/**
	 * Requests /user/info with the stored token and saves the returned "userinfo" object as a JSON
	 * string through UserPrefsHelper; the error callback is empty, so a failed request leaves the
	 * cached details unchanged.
	 */
	final void getNetUserInfo() {
		final Bean bean = new Bean();
		bean.setToken(UserPrefsHelper.getLastToken(mContext));
		bean.setActionName("/user/info");
		ApiRequests.sendRegixRequest(bean, new DataListener() {

			@Override
			public void getDataErrorListener(String errorCode,
					boolean hasNetWork) {

			}

			@Override
			public void getDataSucceedListener(JSONObject dataStr) {
				try {
					// If the reply has no "userinfo" object, getJSONObject throws, the exception
					// is only printed, and nothing is saved.
					dataStr = dataStr.getJSONObject("userinfo");
					UserPrefsHelper.saveDetailInfo(mContext, dataStr.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, mContext);
	}

	/**
	 * Must run after setContentView, because every view is looked up with findViewById and a
	 * lookup before that returns null.
	 */
	private void initSeekCase() {
		seek_case = (EditText) findViewById(R.id.seek_case);
		seek_start = (TextView) findViewById(R.id.seek_start);
		seek_clean = (ImageView) findViewById(R.id.seek_clean);

		back = (TextView) findViewById(R.id.seekcase_back);

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dofinish();
			}
		});

		seek_clean.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				seek_case.setText("");
			}
		});

		seek_case.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				String viewStr = seek_case.getText().toString().trim();
				// The text is trimmed first, so input made only of spaces still hides the clear
				// button.
				if (viewStr.equals("")) {
					seek_clean.setVisibility(View.GONE);
				} else {
					seek_clean.setVisibility(View.VISIBLE);
				}
			}
		});

		seek_start.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String seekStr = seek_case.getText().toString().trim();
				// An empty or all-space query closes the screen instead of starting a search.
				if (seekStr == null || seekStr.equals("")) {
					dofinish();
				} else {
					// The result screen starts only when checkLoginForSeller returns true;
					// otherwise this click does nothing more here.
					if(LoginGuard.checkLoginForSeller(mContext)){
						Intent intent = new Intent(mContext, SeekNewFriendsResult.class);
						intent.putExtra("infotype", infotype);
						intent.putExtra("autonymseek_mlist",seekStr);
				        startActivity(intent);
					}
					
				}
			}
		});
	}

	/**
	 * Sends message 3 to the loading handler before the request and message 0 when it ends, on
	 * both the error and the success path, so each call is matched by one closing message.
	 */
	private void sumbitAll(String my_car, String love_car) {
		myHandle.sendEmptyMessageWhat(3);
		BeanSumbitUserData bsud = new BeanSumbitUserData();
		bsud.setToken(UserPrefsHelper.getLastToken(mContext));
		bsud.setMy_car(my_car);
		bsud.setLove_car(love_car);
		// Only the exact user type "seller" selects the seller endpoint; every other value goes to
		// the buyer endpoint.
		if(UserPrefsHelper.getLoginInfo(mContext).getUserType().equals("seller")){
			bsud.setActionName("/user/info/seller");
		}else{
			bsud.setActionName("/user/info/buyer");
		}
		
		ApiRequests.sendRequest(bsud, 2,
				new DataListener() {

					@Override
					public void getDataErrorListener(String errorCode,
							boolean hasNetWork) {
						myHandle.sendEmptyMessageWhat(0);
					}

					@Override
					public void getDataSucceedListener(JSONObject dataStr) {
						try {
							// Only status 0 refreshes the cached user info; any other status, or a
							// missing "status" key, skips the refresh.
							if (dataStr.getInt("status") == 0) {
								getNetUserInfo();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// Placed after the try/catch so the closing message is sent even when
						// parsing the reply fails.
						myHandle.sendEmptyMessageWhat(0);
					}
				}, mContext);
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seek_v3);
		// Set before initSeekCase, because the click listeners and requests all use mContext.
		mContext = SeekActivity.this;
		myHandle = new LoadingHandler(mContext);

		initSeekCase();
		// Kept in a field because onResume calls refreshCar on it; the keyword fragment is not
		// stored.
		mSeekNewFriendsFragment = new SeekNewFriendsFragment();
		LinearLayout content = (LinearLayout) findViewById(R.id.seek_content_layout);
		// The order of the addView calls sets the stacking: the new-friends panel sits above the
		// keyword list.
		content.addView(mSeekNewFriendsFragment.loadView(this, 0));
		content.addView(new SeekAutonymFragment().loadView(mContext, 0));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs each time the user returns from another screen, such as the result
		// screen, so the panel is refreshed then as well.
		mSeekNewFriendsFragment.refreshCar();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 2003: a brand chosen from "more brands" searches the users of that brand.
		if (requestCode == 2003 && resultCode == RESULT_OK && data != null) {
			Intent intent = new Intent(mContext, SeekNewFriendsResult.class);
			intent.putExtra("infotype", 3);
			intent.putExtra("autonymseek_mlist", data.getStringExtra("carId"));
			intent.putExtra("showname", data.getStringExtra("carName"));
			startActivity(intent);
		}
	}

}
