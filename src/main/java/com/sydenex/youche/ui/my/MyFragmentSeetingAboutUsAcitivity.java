/*
 * An About screen that shows a version label built from the setting_about string, the letter "V"
 * and the app's version name from UserPrefsHelper; the back icon closes it.
 */
package com.sydenex.youche.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.SlidingNoAnimationActivity;
import com.sydenex.youche.util.UserPrefsHelper;

public class MyFragmentSeetingAboutUsAcitivity extends
		SlidingNoAnimationActivity {

	private Context mContext;

	private RelativeLayout give_us_grade;
	private RelativeLayout kefu_phonenumber;
	private TextView about_us_versions;
	private ImageView back;

	/**
	 * UI初始化控件
	 */
	private void initView() {
		give_us_grade = (RelativeLayout) findViewById(R.id.give_us_grade);
		kefu_phonenumber = (RelativeLayout) findViewById(R.id.kefu_phonenumber);
		about_us_versions = (TextView) findViewById(R.id.about_us_versions);
		// mContext has to be set before initView because it is used here; for example, a version
		// name of "2.1" shows the setting_about text followed by "V2.1".
		about_us_versions.setText(new StringBuilder(getString(R.string.setting_about))
				.append("V").append(UserPrefsHelper.getAppVersionName(mContext))
				.toString());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_my_activity_about);
		mContext = this;
		initView();
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dofinish();
			}
		});

	}

}
