/*
 * Lets the user edit one contact value passed in through the launching Intent, then returns the
 * result to the caller. onCreate reads Key_Type to pick which of three edit rows to show and fills
 * that row with Key_Data. initview wires the clear icons, text watchers, back button and submit
 * button. Both ways out go through checkIsModify, which compares the trimmed field text with the
 * original Key_Data, and both end in reback(String), which sets the activity result and finishes.
 * The Intent extras are read again at each step rather than stored, so they are the state these
 * methods share.
 */
package com.sydenex.youche.ui.my.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.view.dialog.PromptDialog;

public class PersonalInfoEditActivityV2 extends AbstractActivity {
	Context mContext;
	private ImageView back;
	private TextView title, sumbit;
	private RelativeLayout editqq_layout, editweixin_layout,
			editemail_layout;
	EditText editqq_edit, editweixin_edit, editemail_edit;
	ImageView editqq_clean, editweixin_clean, editemail_clean;
	PromptDialog newDialog;
	/**
	 * Extra keys and type codes for callers building the launching Intent: Key_Type picks the row,
	 * and Key_Data is both the initial text and the baseline for change detection.
	 */
	public class parameter {
		public static final String Key_Type = "key_type";
		public static final String Key_Data = "key_data";
		public static final int Value_QQ=0,Value_Email=1,Value_Weixin=2;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalinfoedit);
		mContext = this;
		if (!getIntent().hasExtra(parameter.Key_Type)) {
			dofinish();
		}
		initview();
		// getIntExtra falls back to 0, which equals Value_QQ, so an Intent without Key_Type takes
		// the QQ branch. A value outside 0..2 matches no case and leaves all three rows as the
		// layout defines them.
		switch (getIntent().getIntExtra(parameter.Key_Type, 0)) {
		case parameter.Value_QQ:
			editqq_layout.setVisibility(View.VISIBLE);
			editweixin_layout.setVisibility(View.GONE);
			editemail_layout.setVisibility(View.GONE);
			editqq_edit.setText(getIntent().getStringExtra(parameter.Key_Data));
			title.setText("QQ");
			break;
		case parameter.Value_Email:
			editqq_layout.setVisibility(View.GONE);
			editweixin_layout.setVisibility(View.GONE);
			editemail_layout.setVisibility(View.VISIBLE);
			editemail_edit.setText(getIntent().getStringExtra(parameter.Key_Data));
			 title.setText("邮箱");
			break;
		case parameter.Value_Weixin:
			editqq_layout.setVisibility(View.GONE);
			editweixin_layout.setVisibility(View.VISIBLE);
			editemail_layout.setVisibility(View.GONE);
			editweixin_edit.setText(getIntent().getStringExtra(parameter.Key_Data));
			title.setText("微信");
			break;
		default:
			break;
		}
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		editqq_layout = (RelativeLayout) findViewById(R.id.editqq_layout);
		editweixin_layout = (RelativeLayout) findViewById(R.id.editweixin_layout);
		editemail_layout = (RelativeLayout) findViewById(R.id.editemail_layout);
		editqq_edit = (EditText) findViewById(R.id.editqq_edit);
		editweixin_edit = (EditText) findViewById(R.id.editweixin_edit);
		editemail_edit = (EditText) findViewById(R.id.editemail_edit);
		sumbit=(TextView)findViewById(R.id.sumbit);
		editqq_clean = (ImageView) findViewById(R.id.editqq_clean);
		editweixin_clean = (ImageView) findViewById(R.id.editweixin_clean);
		editemail_clean = (ImageView) findViewById(R.id.editemail_clean);
		// Setting the text to "" also fires the matching TextWatcher below, which then hides this
		// clear icon.
		editqq_clean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editqq_edit.setText("");
			}
		});
		editweixin_clean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editweixin_edit.setText("");
			}
		});
		editemail_clean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editemail_edit.setText("");
			}
		});
		// The clear icon is shown only when the trimmed text is non-empty, so a field holding only
		// spaces hides it.
		editqq_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (editqq_edit.getText().toString().trim().length() > 0) {
					editqq_clean.setVisibility(View.VISIBLE);
				} else {
					editqq_clean.setVisibility(View.GONE);
				}
			}
		});
		editweixin_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (editweixin_edit.getText().toString().trim().length() > 0) {
					editweixin_clean.setVisibility(View.VISIBLE);
				} else {
					editweixin_clean.setVisibility(View.GONE);
				}
			}
		});
		editemail_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (editemail_edit.getText().toString().trim().length() > 0) {
					editemail_clean.setVisibility(View.VISIBLE);
				} else {
					editemail_clean.setVisibility(View.GONE);
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reback();
			}
		});

		sumbit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Submit has three outcomes. An empty trimmed field shows a toast and stays open.
				// Text equal to the original, e.g. original "abc" and field " abc ", returns
				// RESULT_CANCELED. Otherwise the trimmed text is returned with RESULT_OK.
				switch (getIntent().getIntExtra(parameter.Key_Type, 0)) {
				case parameter.Value_QQ:
					if (editqq_edit.getText().toString().trim()
							.equals("")) {
						ToastUtil.showToast(mContext, "请填写内容", 0);
					} else 	if(!checkIsModify()){
						reback(null);
					} else {
						reback(editqq_edit.getText().toString().trim());
					}
					break;
				case parameter.Value_Email:
					if (editemail_edit.getText().toString().trim()
							.equals("")) {
						ToastUtil.showToast(mContext, "请填写内容", 0);
					} else 	if(!checkIsModify()){
						reback(null);
					} else {
						reback(editemail_edit.getText().toString().trim());
					}
					break;
				case parameter.Value_Weixin:
					if (editweixin_edit.getText().toString().trim()
							.equals("")) {
						ToastUtil.showToast(mContext, "请填写内容", 0);
					} else 	if(!checkIsModify()){
						reback(null);
					} else {
						reback(editweixin_edit.getText().toString().trim());
					}
					break;
				default:
					break;
				}
			}
		});
	}
	/**
	 * Returns true only when the trimmed text of the row chosen by Key_Type differs from Key_Data.
	 * An unrecognised type counts as unchanged.
	 */
	final boolean checkIsModify(){
		boolean flag=true;
		switch (getIntent().getIntExtra(parameter.Key_Type, 0)) {
		case parameter.Value_QQ:
			if(getIntent().getStringExtra(parameter.Key_Data).equals(editqq_edit.getText().toString().trim()))
				flag=false;
			break;
		case parameter.Value_Email:
			if(getIntent().getStringExtra(parameter.Key_Data).equals(editemail_edit.getText().toString().trim()))
				flag=false;
			break;
		case parameter.Value_Weixin:
			if(getIntent().getStringExtra(parameter.Key_Data).equals(editweixin_edit.getText().toString().trim()))
				flag=false;
			break;
		default:
			flag=false;
			break;
		}
		return flag;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first KEYCODE_BACK event is taken over and routed through reback(), so a
		// changed field asks for confirmation. Repeated events for a held key go to the
		// superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			reback();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Leaves without saving. If the field changed, a PromptDialog asks before discarding;
	 * otherwise the screen closes at once with a cancelled result.
	 */
	final void reback(){
		if(checkIsModify()){
			newDialog = new PromptDialog(
					mContext,new String[]{"确认要放弃编辑","确定","取消"},new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirming discards the edit: null makes reback(String) report
					// RESULT_CANCELED. The dialog is then dismissed.
					reback(null);
					newDialog.dismiss();
				}
			},null, true); // 创建本地退出提示框

			newDialog.show();
		}else{
			reback(null);
		}
	}
	/**
	 * Null or "" both give RESULT_CANCELED with an empty Intent. Any other text goes under the
	 * "data" extra with RESULT_OK. Either way dofinish() closes the screen, so this is the single
	 * exit point.
	 */
	final void reback(String data){
		Intent intent = new Intent();
		if(data==null||data.equals("")){
			setResult(RESULT_CANCELED, intent);
		}else{
			intent.putExtra("data", data);
			setResult(RESULT_OK, intent);
		}
		dofinish();
	}
}
