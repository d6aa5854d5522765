/*
 * Edits a personal signature received in the "sign" extra, limited to 30 characters and 6 lines. A
 * live counter below the input turns red past the limit. Saving checks both limits and returns the
 * text under "sign" with RESULT_OK. The back button, the back key and a rightward swipe all
 * compare the text with the original and prompt to save if it changed.
 */
package com.sydenex.youche.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.view.dialog.PromptDialog;

public class GexingqianmingActivity extends AbstractActivity implements
		OnClickListener {
	private ImageView buttonback;
	private TextView perfectionprofileactivity_tv_save;
	private EditText edit_person_text_release;
	private Context mContext;
	private String input_temp="";
	PromptDialog newDialog;
	private float x1 = 0, x2 = 0, y1 = 0, y2 = 0;

	private static final int MAX_LINE = 6;
	private static final int MAX_NUMBER = 30;
	TextView input_number;
	/**
	 * Runs when Enter is released. split drops trailing empty parts, so with a\nb\nc\nd\ne\nf\n it
	 * yields 6 parts. The text is then cut at the last newline, which removes only the newline
	 * just typed. The cursor ends at the end because the text is appended.
	 */
	private OnKeyListener editOnkeyListener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_UP) {
				// 利用回车键的点击事件，来统计EDITTEXT内输入的行数，如果超过6行，则只截取前6行。
				String content = ((EditText) v).getText().toString();
				String[] contents = content.split("\n");
				if (contents.length >= MAX_LINE) {
					String contentNeed = content.substring(0, content
							.lastIndexOf("\n"));
					((EditText) v).setText("");
					((EditText) v).append(contentNeed);
				}
			}
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_person_text_release:
			resetBack(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_my_gexingqianming);
		perfectionprofileactivity_tv_save = (TextView) findViewById(R.id.text_person_text_release);
		perfectionprofileactivity_tv_save.setOnClickListener(this);
		edit_person_text_release = (EditText) findViewById(R.id.edit_person_text_release);
		input_number=(TextView) findViewById(R.id.input_number);
		input_number.setText("0"+"/"+MAX_NUMBER);
		edit_person_text_release.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable temp) {
				
				// Past 30 characters only the count digits are red: for 31 characters the span
				// covers 31 in 31/30. At or under the limit, plain text with the normal color is
				// set.
				if (temp.length() > MAX_NUMBER) {
					SpannableStringBuilder  style=new SpannableStringBuilder(temp.length()+"/"+MAX_NUMBER);   
					style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),0,(temp.length()+"").length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				input_number.setText(style);
				} else {
					input_number.setText(temp.length()+"/"+MAX_NUMBER);
					input_number.setTextColor(getResources().getColor(
							R.color.text_age1));

				}
			}


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}});
		buttonback = (ImageView) findViewById(R.id.publishactivity_button_back);
		buttonback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				resetBack(false);
			}
		});
		// input_temp stays empty without the extra, so then any typed text makes back show the
		// save prompt.
		if (getIntent().hasExtra("sign")) {
			input_temp=getIntent().getStringExtra("sign");
			edit_person_text_release.setText(getIntent().getStringExtra("sign"));
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the first back event of a press is handled, and it goes through the same change
	    // check as the back button.
	    if (keyCode == KeyEvent.KEYCODE_BACK 
	        && event.getRepeatCount() == 0) {
	    	resetBack(false);
	    } else {
	        return super.onKeyDown(keyCode, event);
	    }
	    
	    return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x1 = ev.getX();
			y1 = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			x2 = ev.getX();
			y2 = ev.getY();
			// Vertical movement is checked first, so a swipe counts as rightward only when neither
			// vertical difference exceeds 100 px. For example, dx 150 with dy 40 goes back, but dx
			// 150 with dy 120 does nothing.
			if (y1 - y2 > 100) {
				// 向上滑一百个像素

			} else if (y2 - y1 > 100) {
				// 向下滑一百个像素
			} else if (x1 - x2 > 100) {
				// 向左滑一百个像素

			} else if (x2 - x1 > 100) {

				// 向右滑一百个像素

				resetBack(false);
			}
			break;
		default:
			break;

		}
		return super.onTouchEvent(ev);
	}

	/**
	 * With b true, the text is returned only if it is at most 30 characters and at most 6 lines;
	 * otherwise a toast is shown and the activity stays open. Trailing newlines are not counted as
	 * lines because split drops trailing empty parts. With b false, unchanged text cancels at
	 * once, and changed text opens the prompt, whose save button calls this method with true.
	 */
	public void resetBack(boolean b) {
		if (b) {
			String s=edit_person_text_release.getText().toString();
			if (s.length() > MAX_NUMBER) {
				ToastUtil.showToast(mContext,"最多可输入30个文字",Toast.LENGTH_SHORT);
			}else if(s.split("\n").length>MAX_LINE){
				ToastUtil.showToast(mContext,"最多可输入6行",Toast.LENGTH_SHORT);
			}
			else
			{
				Intent intent = new Intent();
				intent.putExtra("sign", s);
				setResult(RESULT_OK, intent);
				dofinish();
			}
		} else {
			if(input_temp.equals(edit_person_text_release.getText().toString())){
				Intent intent = new Intent();
				setResult(RESULT_CANCELED,intent);
				dofinish();
			}else{
			newDialog=new PromptDialog(this,new String[]{"是否保存当前已输入的内容？","不保存","保存"},new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					//若按不保存则直接退出且数据不变
					newDialog.dismiss();
					Intent intent = new Intent();
					setResult(RESULT_CANCELED, intent);
					dofinish();
				}
				
			},new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					//如果保存则 按照保存逻辑执行。
					newDialog.dismiss();
					resetBack(true);
				}
			
			},true);
			newDialog.show();
			}
		}
	}
}
