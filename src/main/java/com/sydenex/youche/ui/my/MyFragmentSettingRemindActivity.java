/*
 * Shows the message, sound and vibration reminder switches and keeps each in step with a stored
 * reminder flag. onCreate inflates the layout, then binds the views, loads each flag from
 * PrefsHelper into its switch, and attaches listeners that write every toggle back under the same
 * reminder code.
 */
package com.sydenex.youche.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.ui.message.MessageSwitchButton;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.util.prefs.PrefsHelper;

public class MyFragmentSettingRemindActivity extends AbstractActivity{
	private MessageSwitchButton message_remind;
	private MessageSwitchButton sound_bt;
	private MessageSwitchButton night_trouble_bt;
	private MessageSwitchButton shock_bt;
	private ImageView my_setting_remind_back;
    /**
     * Set in onCreate before any switch is wired, because every PrefsHelper read and write below
     * passes it.
     */
    Context mContext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initMessageSwitchButton, since findViewById looks up views in this
		// layout.
		setContentView(R.layout.my_fragment_setting_remind_main);
		mContext=this;
		initMessageSwitchButton();
	}
	private void initMessageSwitchButton(){
		message_remind=(MessageSwitchButton) findViewById(R.id.message_remind);
		sound_bt=(MessageSwitchButton) findViewById(R.id.sound_bt);
		shock_bt=(MessageSwitchButton) findViewById(R.id.shock_bt);
		my_setting_remind_back=(ImageView) findViewById(R.id.my_setting_remind_back);
		// The back image closes the screen through dofinish.
		my_setting_remind_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dofinish();
			}
		});
		initSwitchChange();
	}
	private void initSwitchChange(){
		  // reminder codes: 0 = message, 1 = sound, 2 = vibrate
		  if(PrefsHelper.getReminder(0, mContext)){
			  message_remind.setStatus(true);
		  }else{
			  message_remind.setStatus(false);
		  }
		  if(PrefsHelper.getReminder(1, mContext)){
			  sound_bt.setStatus(true);
		  }else{
			  sound_bt.setStatus(false);
		  }
		  if(PrefsHelper.getReminder(2, mContext)){
			  shock_bt.setStatus(true);
		  }else{
			  shock_bt.setStatus(false);
		  }
		  message_remind.setOnSwitchChangedListener(new MessageSwitchButton.OnSwitchChangedListener() {
			@Override
			public void onSwitchChanged(MessageSwitchButton btn, int status) {
				// Status 0 stores false; any other value, for example 1, stores true for code 0.
				if(status==0){
					PrefsHelper.setReminder(0,false,mContext );
				}else{
					PrefsHelper.setReminder(0,true,mContext );
				}
			}
		});
		  sound_bt.setOnSwitchChangedListener(new MessageSwitchButton.OnSwitchChangedListener() {
			@Override
			public void onSwitchChanged(MessageSwitchButton btn, int status) {
				if(status==0){
					PrefsHelper.setReminder(1,false,mContext );
				}else{
					PrefsHelper.setReminder(1,true,mContext );
				}
			}
		});
		  shock_bt.setOnSwitchChangedListener(new MessageSwitchButton.OnSwitchChangedListener() {
			@Override
			public void onSwitchChanged(MessageSwitchButton btn, int status) {
				if(status==0){
					PrefsHelper.setReminder(2,false,mContext );
				}else{
					PrefsHelper.setReminder(2,true,mContext );
				}
			}
		});
	}
}
