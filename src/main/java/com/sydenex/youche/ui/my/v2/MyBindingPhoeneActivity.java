/*
 * Shows a phone-binding prompt screen: the back image only calls dofinish, while binding_ok opens
 * PersonalInfoBindingPhoneActivity and then calls dofinish on this screen.
 */
package com.sydenex.youche.ui.my.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.AbstractActivity;

public class MyBindingPhoeneActivity extends AbstractActivity {

	private ImageView back;
	private TextView binding_ok;
	Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_bindingphoene);
		// mContext holds this activity so the anonymous click listeners can build Intents with it.
		mContext = this;
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.binding_back);
		binding_ok = (TextView) findViewById(R.id.binding_ok);

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dofinish();
			}
		});
		binding_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext,
						PersonalInfoBindingPhoneActivity.class);
				// The binding screen is started before dofinish is called, so it comes up in this
				// prompt's place.
				startActivity(mIntent);
				dofinish();
			}
		});
	}
}
