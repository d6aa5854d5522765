/*
 * Lets the user write a track record about one friend, whose id comes from the "friend_id" extra,
 * and posts it to the server. initData ties a live character counter to the input. The save button
 * runs checkSaveData, which checks the trimmed text against the 150-character and 40-line limits
 * before commitData sends it. When the server answers with status 0, a TripRecord built from the
 * text and the current time is returned through reback as the activity result. The back button and
 * the hardware back key return RESULT_CANCELED instead.
 */
package com.sydenex.youche.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.model.TripRecord;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanPostTrackRecord;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageAddTrackRecordActivity extends AbstractActivity {

	EditText textInput;
	TextView textNumber;
	Context mContext;
	private ImageView recordback;
	private TextView recordsave;
	/**
	 * Shared by the live counter in initData and the length check in checkSaveData, so changing it
	 * moves both limits.
	 */
	int MAX_NUMBER=150;
	private static final int MAX_LINE = 40;
	long firends_id;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagealtrecord);
		mContext = this;
		if (!getIntent().hasExtra("friend_id")) {
			dofinish();
		}
		// Falls back to -1 when the extra is absent, and that value is then sent as the friend id.
		firends_id=getIntent().getLongExtra("friend_id", -1);
		initData();

		recordsave = (TextView) findViewById(R.id.track_record_complete);
		recordsave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkSaveData();
			}
		});
		
		recordback = (ImageView) findViewById(R.id.track_record_back);
		recordback.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				reback(false,null);
			}
		});
	}


	
	/*确认保存前检测数据是否合法
	 * 字数是否超过150
	 * 行数是否超过40
	 * 是否为空*/
	final void checkSaveData() {
		// Trimmed, so leading and trailing blanks and newlines count toward neither limit nor the
		// empty check.
		String content=textInput.getText().toString().trim();
		//字数不能为0，内容不能为空
		if (content.length()==0&&content.trim().equals("")) {
			ToastUtil.showToast(mContext, "内容不能为空", Toast.LENGTH_SHORT);
		}else {
			// Lines are counted by splitting on newline, so "a\nb" gives 2; inner blank lines
			// still count because trimming only affects the ends.
			int tempLine = content.split("\n").length;
			  // Checked first so that breaking both limits shows one combined message, e.g. 160
			  // characters over 45 lines.
			  if (content.length() > MAX_NUMBER&&tempLine>MAX_LINE) {
				  ToastUtil.showToast(mContext, "内容不能超过"+MAX_NUMBER+"个字，不可超过"+MAX_LINE+"行", Toast.LENGTH_SHORT);
			  }else if (content.length() > MAX_NUMBER) {
				  ToastUtil.showToast(mContext, "最多可输入"+MAX_NUMBER+"个文字", Toast.LENGTH_SHORT);
			  }else if (tempLine>MAX_LINE) {
				  ToastUtil.showToast(mContext, "内容不可超过"+MAX_LINE+"行", Toast.LENGTH_SHORT);
			  }
			  else {
				  //提交服务器
				 commitData();
			}
		}
	};
	/**
	 * 提交服务器保存数据
	 */
	private void commitData() {
		BeanPostTrackRecord beanPostTrackRecord = new BeanPostTrackRecord();
		beanPostTrackRecord.setActionName("/user/friend/track");
		beanPostTrackRecord.setToken(UserPrefsHelper.getLastToken(mContext));
		beanPostTrackRecord.setTrack_record(textInput.getText().toString().trim());
		// Sent as a decimal string.
		beanPostTrackRecord.setFriend_id(firends_id+"");
		ApiRequests.sendRequest(beanPostTrackRecord, 1, new DataListener() {
			
			@Override
			public void getDataSucceedListener(JSONObject datatop) {
				try {
					// Only status 0 counts as success; other statuses and the empty error callback
					// leave the screen open with no message.
					int result=datatop.getInt("status");
					if (result==0) {
						ToastUtil.showToast(mContext, "保存成功", Toast.LENGTH_SHORT);
						TripRecord tripRecord=new TripRecord();
						tripRecord.setEndTime(firends_id);
						tripRecord.setTitle(UserPrefsHelper.getLoginInfo(mContext).getUserName());
						tripRecord.setTitle(textInput.getText().toString().trim());
						// Seconds since the epoch, obtained by dividing the millisecond clock by
						// 1000.
						tripRecord.setDuration(new Date().getTime()/1000);
						reback(true,tripRecord);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void getDataErrorListener(String code, boolean flag) {
				
			}
		}, mContext);
	}


	private void initData() {
		
		textInput = (EditText)findViewById(R.id.track_record_item_top_edittext);
		textNumber = (TextView)findViewById(R.id.track_record_item_bottom_number);
		textInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void afterTextChanged(Editable s) {
                // Counts the untrimmed text, so the counter can show more than the length
                // checkSaveData validates.
                if (s.length() > MAX_NUMBER) {
                    SpannableString ss = new SpannableString(s.length() + "/" + MAX_NUMBER);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red_word));
                    // Colours only the count digits, e.g. "153/150" gets red over its first 3
                    // characters.
                    ss.setSpan(colorSpan, 0, (s.length() + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textNumber.setText(ss);
                } else {
                    textNumber.setText(s.length() + "/" + MAX_NUMBER);
                    textNumber.setTextColor(getResources().getColor(R.color.more_gray));
                }
            }
        });
		
	}

	final void reback(boolean ok,TripRecord tripRecord) {
		Intent backdata=new Intent();
		if (ok) {
			backdata.putExtra("data", tripRecord);
			setResult(RESULT_OK, backdata);
		}else {
			setResult(RESULT_CANCELED, backdata);
		}
		dofinish();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 makes a held key trigger reback only once; returning false after it
		// skips the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			reback(false,null);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
