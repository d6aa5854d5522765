/*
 * Binds a payout account to the user, either an Alipay account (bank id 9001) or a bank card,
 * after an SMS verification code, and hands the saved account back to the calling screen. The two
 * tabs share one code field and one send button, and the field type decides which panel's inputs
 * feed the checks, the request and the saved code. Every text watcher re-runs checkYZMshow and
 * checkSubmitshow to enable or grey out the send and submit buttons. sendVerification starts a
 * per-tab countdown whose handler records the remaining seconds, and submitUserNewAccount posts
 * the account and returns the result through reback. When the intent carries "user_before_data",
 * the screen edits that account instead: the fields are prefilled, the tab bar is hidden and the
 * bank picker is disabled.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanGetVerification;
import com.sydenex.youche.network.databean.BeanPostSserBank;
import com.sydenex.youche.util.AppPrefs;
import com.sydenex.youche.util.TickTimer;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.util.LoadingHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMoneyBindingBankActivityV2 extends AbstractActivity {
	private Button binding_sumbit_v2;
	private RelativeLayout select_bank_rl;
	private ImageView bank_name_iv;
	private LinearLayout bank_ui_ll, alipay_ui_ll;
	ImageView bank_bank_card_number_iv, bank_user_name_iv,
			alipay_true_name_iamge, alipay_true_nummber_iamge;
	private TextView binding_alipay_tv, binding_bank_tv;
	TextView bank_name;
	EditText user_name_et, user_nummber_et, testing_et,
			bank_user_name_et, bank_card_number_et;
	Button testing_number_click;
	private LinearLayout select_zhifubao_bank_ll;
	Context mContext;
	/**
	 * Active tab: 0 is the Alipay panel and 1 is the bank panel, set by swicthLable or by onCreate
	 * when editing.
	 */
	int type = 0;
	/**
	 * Request code for the bank picker, matched in onActivityResult.
	 */
	public static final int Select_Bank = 10001;
	private InputMethodManager imm;
	private ImageView back;
	TickTimer kJCountDownTimer_bank, kJCountDownTimer_alipay;
	/**
	 * Passed as the second TickTimer argument for both countdowns.
	 */
	long mSetDownValue = 1 * 1000;
	/**
	 * Receives what 3 before a request starts and what 0 when it ends.
	 */
	LoadingHandler handle = new LoadingHandler(this);
	/**
	 * Tick message codes shared by both countdown handlers: 2 means the countdown finished, 1
	 * carries the remaining time in msg.obj.
	 */
	private static final int UI_KAI_JIANG_ZHONG_MSG = 2;
	private static final int UI_KAI_JIANG_DAO_JI_SHI_MSG = 1;
	/**
	 * Seconds left on each tab's countdown as last reported by its handler, or 0 once it has
	 * finished. swicthLable reads these to redraw the shared send button when the user changes
	 * tabs.
	 */
	long alipay_overtime = 0, bank_overtime = 0;

	/**
	 * Tracks the Alipay countdown. alipay_overtime is always updated, but the shared button is
	 * only touched while the Alipay tab is showing, so a hidden tab's countdown never overwrites
	 * the visible one.
	 */
	Handler mHandler_alipay = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UI_KAI_JIANG_ZHONG_MSG:
				alipay_overtime = 0;
				if (type == 0) {
					testing_number_click.setText(getString(R.string.not_sent));
					testing_number_click.setBackgroundResource(R.color.blue);
					testing_number_click.setClickable(true);
				}
				break;
			case UI_KAI_JIANG_DAO_JI_SHI_MSG:
				// msg.obj is read as milliseconds: an obj of 45000 stores 45 and shows the
				// formatted string with "45s".
				alipay_overtime = Long.parseLong(msg.obj.toString()) / 1000;
				if (type == 0) {
					testing_number_click.setText(String.format(
							getString(R.string.dao_ji_shi_n_miao),
							Long.parseLong(msg.obj.toString()) / 1000 + "s"));
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Same as mHandler_alipay but for the bank tab, writing bank_overtime and touching the button
	 * only when type is 1.
	 */
	Handler mHandler_bank = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UI_KAI_JIANG_ZHONG_MSG:
				bank_overtime = 0;
				if (type == 1) {
					testing_number_click.setText(getString(R.string.not_sent));
					testing_number_click.setBackgroundResource(R.color.blue);
					testing_number_click.setClickable(true);
				}
				break;
			case UI_KAI_JIANG_DAO_JI_SHI_MSG:
				bank_overtime = Long.parseLong(msg.obj.toString()) / 1000;
				if (type == 1) {
					testing_number_click.setText(String.format(
							getString(R.string.dao_ji_shi_n_miao),
							Long.parseLong(msg.obj.toString()) / 1000 + "s"));
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * True only when the trimmed card number has at least 15 characters. For example, a
	 * 16-character entry passes and a 14-character entry fails. An empty entry fails on both
	 * tests.
	 */
	private boolean checkBankNumber() {
		if (!bank_card_number_et.getText().toString().trim().equals("")
				&& bank_card_number_et.getText().toString().trim().length() >= 15) {
			return true;
		}
		return false;
	}

	/**
	 * Enables submit only when the code has exactly 4 characters, the active tab's fields are
	 * filled, and a code was sent for that tab. On a wrong code length, only the background is
	 * changed; clickability is left as it was. In the bank tab, the card number must also pass
	 * checkBankNumber.
	 */
	final void checkSubmitshow() {
		if (testing_et.getText().toString().trim().length() != 4) {
			binding_sumbit_v2.setBackgroundResource(R.drawable.all_unfocus_button);
			return;
		}
		switch (type) {
		case 0:
			if (user_name_et.getText().toString().trim().equals("")
					|| user_nummber_et.getText().toString().trim().equals("")
					|| !alipayYZMIsSend) {
				binding_sumbit_v2
						.setBackgroundResource(R.drawable.all_unfocus_button);
				binding_sumbit_v2.setClickable(false);
				return;
			}

			binding_sumbit_v2.setBackgroundResource(R.drawable.all_focus_button);
			binding_sumbit_v2.setClickable(true);
			break;
		case 1:
			if (bank_name.getText().toString().trim().equals("")
					|| bank_user_name_et.getText().toString().trim()
							.equals("") || !checkBankNumber()
					|| !bankYZMIsSend) {
				binding_sumbit_v2
						.setBackgroundResource(R.drawable.all_unfocus_button);
				binding_sumbit_v2.setClickable(false);
				return;
			}
			binding_sumbit_v2.setBackgroundResource(R.drawable.all_focus_button);
			binding_sumbit_v2.setClickable(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Drives the shared send button, but only until a code has been sent for the active tab. After
	 * that, the countdown handlers and swicthLable own its state. For the bank tab, the card
	 * number only has to be non-empty here, not 15 characters long.
	 */
	final void checkYZMshow() {
		switch (type) {
		case 0:
			if (alipayYZMIsSend == false) {
				if (user_name_et.getText().toString().trim().equals("")
						|| user_nummber_et.getText().toString().trim()
								.equals("")) {
					testing_number_click.setBackgroundColor(getResources()
							.getColor(R.color.calac));
					binding_sumbit_v2
							.setBackgroundResource(R.drawable.all_unfocus_button);
					testing_number_click.setClickable(false);
				} else {
					testing_number_click
							.setBackgroundColor(getResources().getColor(
									R.color.blue));
					testing_number_click.setClickable(true);
				}
			}
			break;
		case 1:
			if (bankYZMIsSend == false) {
				if (bank_name.getText().toString().trim().equals("")
						|| bank_user_name_et.getText().toString().trim()
								.equals("")
						|| bank_card_number_et.getText().toString().trim()
								.equals("")) {
					testing_number_click.setBackgroundColor(getResources()
							.getColor(R.color.calac));
					binding_sumbit_v2
							.setBackgroundResource(R.drawable.all_unfocus_button);
					testing_number_click.setClickable(false);
				} else {
					testing_number_click
							.setBackgroundColor(getResources().getColor(
									R.color.blue));
					testing_number_click.setClickable(true);
				}
			}
			break;
		default:
			break;
		}
	}

	private void initBankView() {
		select_bank_rl = (RelativeLayout) findViewById(R.id.select_bank_rl);
		bank_name = (TextView) findViewById(R.id.bank_name);
		bank_name_iv = (ImageView) findViewById(R.id.bank_name_iv);
		// The picker opens only when creating a new account. When editing, the bank stays fixed
		// and its arrow is hidden in onCreate.
		select_bank_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				if (!getIntent().hasExtra("user_before_data")) {
					intent = new Intent(mContext, MyBankSelectActivityV2.class);
					startActivityForResult(intent, Select_Bank);
				}
			}
		});
		bank_user_name_et = (EditText) findViewById(R.id.bank_user_name_et);
		bank_user_name_iv = (ImageView) findViewById(R.id.bank_user_name_iv);
		bank_user_name_et.addTextChangedListener(new TextWatcher() {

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
				// A clear icon appears only while the field has text. It then re-evaluates both
				// buttons.
				if (s.length() <= 0) {
					bank_user_name_iv.setVisibility(View.GONE);
				} else if (s.length() > 0) {
					bank_user_name_iv.setVisibility(View.VISIBLE);
				}
				checkYZMshow();
				checkSubmitshow();
			}
		});
		bank_user_name_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bank_user_name_et.setText("");
			}
		});
		bank_card_number_et = (EditText) findViewById(R.id.bank_card_number_et);
		bank_bank_card_number_iv = (ImageView) findViewById(R.id.bank_bank_card_number_iv);
		bank_card_number_et.addTextChangedListener(new TextWatcher() {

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
				if (s.length() <= 0) {
					bank_bank_card_number_iv.setVisibility(View.GONE);
				} else if (s.length() > 0) {
					bank_bank_card_number_iv.setVisibility(View.VISIBLE);
				}
				checkYZMshow();
				checkSubmitshow();

			}
		});
		bank_bank_card_number_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bank_card_number_et.setText("");
			}
		});
	}

	/**
	 * Set only when the intent carries "user_before_data". It is read by initBeforeView and
	 * submitUserNewAccount on that path.
	 */
	BankDataDTO before_data;

	/**
	 * Prefills both panels with the account being edited and shows only the panel matching its
	 * bank id. The tab bar is hidden, so type cannot change afterwards. It needs initView to have
	 * bound every view and onCreate to have set before_data and type first. Setting the texts
	 * fires the watchers, which check against that type.
	 */
	private void initBeforeView() {
		// Keeps the existing bank id for the bank-card branch of submitUserNewAccount, since the
		// picker cannot be opened while editing.
		get_bank_id = before_data.getBank_id();
		select_zhifubao_bank_ll.setVisibility(View.GONE);
		if (before_data.getBank_id() == 9001) {
			alipay_ui_ll.setVisibility(View.VISIBLE);
			bank_ui_ll.setVisibility(View.GONE);
		}else{
			alipay_ui_ll.setVisibility(View.GONE);
			bank_ui_ll.setVisibility(View.VISIBLE);
		}
		user_name_et.setVisibility(View.VISIBLE);
		user_nummber_et.setVisibility(View.VISIBLE);
		user_name_et.setText(before_data.getBank_user_name());
		user_nummber_et.setText(before_data.getBank_number());

		bank_name.setVisibility(View.VISIBLE);
		bank_user_name_et.setVisibility(View.VISIBLE);
		bank_card_number_et.setVisibility(View.VISIBLE);
		bank_name.setText(before_data.getBank_name());
		bank_user_name_et.setText(before_data.getBank_user_name());
		bank_card_number_et.setText(before_data.getBank_number());
		checkYZMshow();
		checkSubmitshow();
	}

	private void initView() {
		select_zhifubao_bank_ll = (LinearLayout) findViewById(R.id.select_z_b_ll);
		binding_alipay_tv = (TextView) findViewById(R.id.binding_alipay_tv);
		alipay_ui_ll = (LinearLayout) findViewById(R.id.alipay_ui_ll);
		binding_bank_tv = (TextView) findViewById(R.id.binding_bank_tv);
		bank_ui_ll = (LinearLayout) findViewById(R.id.bank_ui_ll);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dofinish();

			}
		});
		binding_alipay_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				swicthLable(0);

			}
		});
		binding_bank_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				swicthLable(1);

			}
		});
		// The watchers registered by these two calls use testing_number_click and
		// binding_sumbit_v2, which are bound just below. Text is only set on them later, in
		// initBeforeView or by the user.
		initZFBView();
		initBankView();
		testing_number_click = (Button) findViewById(R.id.testing_number_click);
		testing_et = (EditText) findViewById(R.id.testing_et);
		testing_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Stores the typed code per tab, so swicthLable can restore it when the user comes
			// back to that tab.
			@Override
			public void afterTextChanged(Editable s) {
				checkSubmitshow();
				switch (type) {
				case 0:
					alipaytempinput = testing_et.getText().toString().trim();
					break;
				case 1:
					banktempinput = testing_et.getText().toString().trim();
					break;

				default:
					break;
				}
			}
		});
		testing_number_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The code always goes to the last phone number stored for the user. type tells
				// the callback which tab's countdown and flag to start.
				sendVerification(
						UserPrefsHelper.getLastPhoneNumber(mContext), type);
			}
		});
		binding_sumbit_v2 = (Button) findViewById(R.id.binding_sumbit_v2);
		binding_sumbit_v2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitUserNewAccount();
			}
		});
	}

	private void initZFBView() {
		user_name_et = (EditText) findViewById(R.id.user_name_et);
		alipay_true_name_iamge = (ImageView) findViewById(R.id.alipay_true_name_iamge);
		user_name_et.addTextChangedListener(new TextWatcher() {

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
				if (s.length() <= 0) {
					alipay_true_name_iamge.setVisibility(View.GONE);
				} else if (s.length() > 0) {
					alipay_true_name_iamge.setVisibility(View.VISIBLE);
				}
				checkYZMshow();
				checkSubmitshow();

			}
		});
		alipay_true_name_iamge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				user_name_et.setText("");
			}
		});
		user_nummber_et = (EditText) findViewById(R.id.user_nummber_et);
		alipay_true_nummber_iamge = (ImageView) findViewById(R.id.alipay_true_nummber_iamge);
		user_nummber_et.addTextChangedListener(new TextWatcher() {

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
				if (s.length() <= 0) {
					alipay_true_nummber_iamge.setVisibility(View.GONE);
				} else if (s.length() > 0) {
					alipay_true_nummber_iamge.setVisibility(View.VISIBLE);
				}
				checkYZMshow();
				checkSubmitshow();

			}
		});
		alipay_true_nummber_iamge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				user_nummber_et.setText("");
			}
		});
	}

	/**
	 * Position of the edited entry in the caller, taken from "user_data_possion". It is -2 when
	 * that extra is missing and stays -1 when not editing.
	 */
	private int possion = -1;

	/**
	 * Returns the result and closes the screen. Case 0 puts the account under "alipay_data". Case
	 * 1 puts it under "new_data", together with the possion field (the parameter of the same name
	 * only chooses the branch). Any other value cancels.
	 */
	final void reback(int possion, BankDataDTO reback_data) {
		Intent reback = new Intent();
		if (possion == 0) {
			reback.putExtra("alipay_data", reback_data);
			setResult(RESULT_OK, reback);
		} else if (possion == 1) {
			reback.putExtra("new_data", reback_data);
			reback.putExtra("possion", this.possion);
			setResult(RESULT_OK, reback);
		} else {
			setResult(RESULT_CANCELED, reback);
		}
		dofinish();
	}

	/**
	 * Set to true by a successful send for that tab and never set back to false here.
	 */
	boolean alipayYZMIsSend = false, bankYZMIsSend = false;

	/**
	 * Shows loading, then requests a code. A non-zero "status" shows the server's "msg" and leaves
	 * the countdown untouched. On success, the tab's previous timer is cancelled before a new one
	 * starts, so only one countdown at a time feeds each handler. Loading is dismissed in each of
	 * the three outcomes.
	 */
	final void sendVerification(String phoneNumber, final int verifyType) {
		handle.sendEmptyMessageWhat(3);
		BeanGetVerification bean = new BeanGetVerification(phoneNumber);
		bean.setActionName("/user/verification");
		ApiRequests.sendRequest(bean, 1, new DataListener() {

			@Override
			public void getDataErrorListener(String message, boolean isNetError) {

				handle.sendEmptyMessageWhat(0);
			}

			@Override
			public void getDataSucceedListener(JSONObject jsonObject) {
				if (jsonObject.optInt("status", -1) != 0) {
					ToastUtil.showToast(mContext, jsonObject.optString("msg"), 0);
					handle.sendEmptyMessageWhat(0);
					return;
				}
				switch (verifyType) {
				case 0:
					if (kJCountDownTimer_alipay != null) {
						kJCountDownTimer_alipay.cancel();
					}
					kJCountDownTimer_alipay = new TickTimer(
							AppPrefs.refreshInterval, mSetDownValue,
							mHandler_alipay);
					kJCountDownTimer_alipay.start();
					alipayYZMIsSend = true;
					break;
				case 1:
					if (kJCountDownTimer_bank != null) {
						kJCountDownTimer_bank.cancel();
					}
					kJCountDownTimer_bank = new TickTimer(
							AppPrefs.refreshInterval, mSetDownValue,
							mHandler_bank);
					kJCountDownTimer_bank.start();
					bankYZMIsSend = true;
					break;
				default:
					break;
				}
				testing_number_click.setBackgroundColor(getResources().getColor(
						R.color.calac));
				ToastUtil.showToast(mContext, getString(R.string.sent), 0);
				testing_number_click.setClickable(false);
				handle.sendEmptyMessageWhat(0);
				checkYZMshow();
				checkSubmitshow();

			}
		}, mContext);
	}

	long get_bank_id;

	/**
	 * Posts the account from the active tab together with the typed code. The Alipay tab sends the
	 * fixed id 9001 and a fixed name. The bank tab sends get_bank_id, which comes from the picker
	 * or from before_data. When editing, the existing account's user id is sent as Ubid.
	 */
	final void submitUserNewAccount() {
		handle.sendEmptyMessageWhat(3);
		BeanPostSserBank requsetBean = new BeanPostSserBank();
		requsetBean.setActionName("/cash/user/bank/");
		requsetBean.setToken(UserPrefsHelper.getLastToken(mContext));
		if (type == 0) {
			requsetBean.setBc(user_nummber_et.getText().toString().trim());
			// bank id 9001 stands for an alipay account
			requsetBean.setBid("9001");
			requsetBean.setBu(user_name_et.getText().toString().trim());
			requsetBean.setBn("支付宝");
		} else {
			requsetBean.setBc(bank_card_number_et.getText().toString().trim());
			requsetBean.setBid(get_bank_id + "");
			requsetBean.setBu(bank_user_name_et.getText().toString().trim());
			requsetBean.setBn(bank_name.getText().toString().trim());
		}
		if (getIntent().hasExtra("user_before_data")) {
			requsetBean.setUbid(before_data.getBank_user_id() + "");

		}
		requsetBean.setVcode(testing_et.getText().toString().trim());

		ApiRequests.sendRequest(requsetBean, 1,
				new DataListener() {

					// On failure the loading indicator is dismissed and a failure message is shown.
					@Override
					public void getDataErrorListener(String message,
							boolean isNetError) {
						handle.sendEmptyMessageWhat(0);
						ToastUtil.showToast(mContext, "绑定失败，请检查网络", 0);
					}

					// A response without "status" throws JSONException, which is logged. Execution
					// then falls through to dismiss loading without returning a result.
					@Override
					public void getDataSucceedListener(JSONObject jsonObject) {
						try {
							if (jsonObject.getInt("status") == 0) {

								ToastUtil.showToast(mContext, "绑定成功", 0);
								// The new account's user id comes from the response's "ubid",
								// given as a string and parsed to a long.
								BankDataDTO new_revise_data = new BankDataDTO();
								new_revise_data.setBank_user_id(Long
										.parseLong(jsonObject
												.getString("ubid")));
								// When editing, the branch follows the stored account's bank id
								// rather than type. These agree because onCreate derives type from
								// that id and the tab bar stays hidden. The balance carries over
								// from before_data.
								if (getIntent().hasExtra("user_before_data")) {
									if (before_data.getBank_id() == 9001) {
										new_revise_data.setBank_id((long) 9001);
										new_revise_data
												.setBank_number(user_nummber_et
														.getText().toString()
														.trim());
										new_revise_data
												.setBank_user_name(user_name_et
														.getText().toString()
														.trim());
									} else {
										new_revise_data.setBank_id(get_bank_id);
										new_revise_data.setBank_name(bank_name
												.getText().toString().trim());
										new_revise_data
												.setBank_user_name(bank_user_name_et
														.getText().toString()
														.trim());
										new_revise_data
												.setBank_number(bank_card_number_et
														.getText().toString()
														.trim());
									}
									new_revise_data.setUse_money(before_data
											.getUse_money());
									reback(1, new_revise_data);
								} else {
									if (type == 0) {
										new_revise_data.setBank_id((long) 9001);
										new_revise_data
												.setBank_number(user_nummber_et
														.getText().toString()
														.trim());
										new_revise_data
												.setBank_user_name(user_name_et
														.getText().toString()
														.trim());
									} else {
										new_revise_data.setBank_id(get_bank_id);
										new_revise_data.setBank_name(bank_name
												.getText().toString().trim());
										new_revise_data
												.setBank_user_name(bank_user_name_et
														.getText().toString()
														.trim());
										new_revise_data
												.setBank_number(bank_card_number_et
														.getText().toString()
														.trim());
									}
									// A newly bound account of either type is returned through
									// reback case 0.
									reback(0, new_revise_data);
								}
							} else {
								ToastUtil.showToast(mContext,
										jsonObject.getString("msg"), 0);
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// This runs after reback has already called dofinish on the success path.
						handle.sendEmptyMessageWhat(0);

					}
				}, mContext);
	}

	/**
	 * Disables submit first, then redraws the shared send button from the tab's stored state. If a
	 * code was sent and, say, 30 seconds remain, it shows "30s" and stays greyed. Otherwise it
	 * shows the re-get text and is enabled.
	 */
	final void swicthLable(int whitch) {
		binding_sumbit_v2.setClickable(false);
		switch (whitch) {
		case 0:
			if (alipayYZMIsSend) {
				if (alipay_overtime > 0) {
					testing_number_click.setText(String.format(
							getString(R.string.dao_ji_shi_n_miao),
							alipay_overtime + "s"));
					testing_number_click.setClickable(false);
					testing_number_click.setBackgroundColor(getResources()
							.getColor(R.color.calac));
				} else {
					testing_number_click.setText(getString(R.string.re_get));
					testing_number_click.setClickable(true);
					testing_number_click.setBackgroundColor(getResources()
							.getColor(R.color.blue));
				}
			} else {
				testing_number_click.setText(getString(R.string.re_get));
				testing_number_click.setClickable(true);
				testing_number_click.setBackgroundColor(getResources().getColor(
						R.color.blue));
			}
			alipay_ui_ll.setVisibility(View.VISIBLE);
			bank_ui_ll.setVisibility(View.GONE);
			binding_alipay_tv
					.setBackgroundResource(R.drawable.round_ractangle_grey);
			binding_alipay_tv.setTextColor(getResources()
					.getColor(R.color.grey));
			binding_bank_tv
					.setBackgroundResource(R.drawable.round_ractangle_grey_hollow);
			binding_bank_tv.setTextColor(getResources().getColor(
					R.color.darkGray));
			// type must change before setText: the testing_et watcher then saves the restored text
			// under the new tab rather than overwriting the other tab's code.
			type = 0;
			testing_et.setText(alipaytempinput);
			checkYZMshow();
			checkSubmitshow();
			break;
		case 1:
			if (bankYZMIsSend) {
				if (bank_overtime > 0) {
					testing_number_click.setText(String.format(
							getString(R.string.dao_ji_shi_n_miao),
							bank_overtime + "s"));
					testing_number_click.setClickable(false);
					testing_number_click.setBackgroundColor(getResources()
							.getColor(R.color.calac));
				} else {
					testing_number_click.setText(getString(R.string.re_get));
					testing_number_click.setClickable(true);
					testing_number_click.setBackgroundColor(getResources()
							.getColor(R.color.blue));
				}
			} else {

				testing_number_click.setText(getString(R.string.re_get));
				testing_number_click.setClickable(true);
				testing_number_click.setBackgroundColor(getResources().getColor(
						R.color.blue));
			}
			alipay_ui_ll.setVisibility(View.GONE);
			bank_ui_ll.setVisibility(View.VISIBLE);
			binding_alipay_tv
					.setBackgroundResource(R.drawable.round_ractangle_left_hollow);
			binding_alipay_tv.setTextColor(getResources().getColor(
					R.color.darkGray));
			binding_bank_tv.setBackgroundResource(R.drawable.round_ractangle);
			binding_bank_tv.setTextColor(getResources()
					.getColor(R.color.grey));
			type = 1;
			testing_et.setText(banktempinput);
			checkYZMshow();
			checkSubmitshow();
			break;
		default:
			break;
		}
	}

	/**
	 * Each tab's last typed code, kept across tab switches.
	 */
	String alipaytempinput = "", banktempinput = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the bank name and id unchanged.
		if (resultCode != RESULT_OK) {
			return;
		} else {
			switch (requestCode) {
			case Select_Bank:
				if (data.hasExtra("bank_name")) {
					bank_name.setText(data.getStringExtra("bank_name"));
				}
				if (data.hasExtra("bank_id")) {
					// The picker returns the id as a string, so it is parsed here into the value
					// sent as Bid.
					get_bank_id = Long
							.parseLong(data.getStringExtra("bank_id"));
				}
				checkYZMshow();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.my_money_bind_bank_activity_v2);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// Both buttons start disabled and are only enabled by checkYZMshow and checkSubmitshow as
		// fields are filled.
		initView();
		testing_number_click.setClickable(false);
		binding_sumbit_v2.setClickable(false);
		if (getIntent().hasExtra("user_before_data")) {
			before_data = (BankDataDTO) getIntent().getSerializableExtra(
					"user_before_data");
			possion = getIntent().getIntExtra("user_data_possion", -2);
			// Bank id 9001 opens the Alipay panel and any other id opens the bank panel. type is
			// set before initBeforeView so its button checks use the right tab.
			if(before_data.getBank_id()==9001){
				type = 0;
			}else{
				type = 1;
			}
			initBeforeView();
			bank_name_iv.setVisibility(View.GONE);
		} else {
			bank_name_iv.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Cancels whichever countdowns were started, so they do not keep running after the screen is
	 * gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (kJCountDownTimer_bank != null) {
			kJCountDownTimer_bank.cancel();
		}
		if (kJCountDownTimer_alipay != null) {
			kJCountDownTimer_alipay.cancel();
		}
	}
}
