/*
 * Withdrawal screen for the one account passed in under the "user_data" extra. Without that extra
 * initView never runs, so no views are bound and no listeners are set. The screen shows the Alipay
 * section or the bank section, the available balance, and a live preview of the entered amount
 * minus a fixed 1 yuan fee. submitAll validates the amount and posts a cash order. On status 0 it
 * lowers the stored balance, returns RESULT_OK and finishes.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanPostSserBank;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.prefs.PrefsHelper;
import com.sydenex.youche.view.util.LoadingHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;

public class MyMoneyWithdrawsActivityV2 extends AbstractActivity {
	Context mContext;
	LoadingHandler myHandle;
	private ImageView back;
	private TextView submit;
	/**
	 * The account selected in the list; initView and submitAll read all of its fields.
	 */
	private BankDataDTO mUserdata;
	private TextView alipay_account;
	private TextView true_name;
	private LinearLayout alipay_ll;
	private LinearLayout bank_ll;
	private TextView bank_user_name;
	private TextView bank_number;
	private TextView bank_name;
	private TextView title_tv;
	private TextView available_balance_tv;
	EditText withdraws_get_et;
	TextView withdraws_have;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraws_view_v2);
		mContext = this;
		myHandle = new LoadingHandler(mContext);

		if (getIntent().hasExtra("user_data")) {
			mUserdata = (BankDataDTO) getIntent().getSerializableExtra(
					"user_data");
			initView();
		}
	}

	private void initView() {
		alipay_ll = (LinearLayout) findViewById(R.id.alipay_ll);
		bank_ll = (LinearLayout) findViewById(R.id.bank_ll);
		title_tv = (TextView) findViewById(R.id.title_tv);
		available_balance_tv = (TextView) findViewById(R.id.available_balance_tv);
		true_name = (TextView) findViewById(R.id.true_name);
		alipay_account = (TextView) findViewById(R.id.alipay_account);
		bank_name = (TextView) findViewById(R.id.bank_name);
		bank_user_name = (TextView) findViewById(R.id.bank_user_name);
		bank_number = (TextView) findViewById(R.id.bank_number);

		if (mUserdata.getBank_id() == 9001) {
			title_tv.setText("提现到支付宝");
			alipay_ll.setVisibility(View.VISIBLE);
			bank_ll.setVisibility(View.GONE);
		} else {
			title_tv.setText("提现到银行卡");
			alipay_ll.setVisibility(View.GONE);
			bank_ll.setVisibility(View.VISIBLE);
		}
		// The stored balance is in cents and is scaled by 0.01. For example, "12345" becomes
		// 123.45 and shows as "123.45元", and "1000" becomes 10.0 and shows as "10元".
		DecimalFormat df = new DecimalFormat("#.##");
		available_balance_tv.setText(df.format(Integer.parseInt(PrefsHelper
				.getMoneyValue(mContext)) * 0.01)
				+ "元");
		true_name.setText(mUserdata.getBank_user_name());
		alipay_account.setText(mUserdata.getBank_number());

		bank_name.setText(mUserdata.getBank_name());
		bank_user_name.setText(mUserdata.getBank_user_name());
		bank_number.setText(mUserdata.getBank_number());

		withdraws_get_et = (EditText) findViewById(R.id.withdraws_get_et);
		withdraws_have = (TextView) findViewById(R.id.withdraws_have);
		withdraws_get_et.addTextChangedListener(new TextWatcher() {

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
				// Previews the amount received after the 1 yuan fee. An input of "50" shows "49元",
				// and an empty field shows "0 元".
				if (s.length() > 0) {
					withdraws_have.setText(Integer.parseInt(withdraws_get_et
							.getText().toString().trim()) - 1 + "元");
				} else {
					withdraws_have.setText("0 元");
				}
			}
		});
		submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitAll();
			}
		});

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dofinish();
			}
		});

	}

	/**
	 * Hands withdraw_ok=100 back to a caller that used startActivityForResult, such as the
	 * adapter's request 10010, before finishing.
	 */
	final void reback() {
		Intent intent = new Intent();
		intent.putExtra("withdraw_ok", 100);
		setResult(RESULT_OK, intent);
		dofinish();
	}

	/**
	 * Runs three checks in order: the amount is empty, below 10, or above getUse_money parsed as a
	 * float. Each failing check shows a toast and returns before the loading message is sent. For
	 * example, "5" is rejected, and "100" is rejected when use_money is "80.5".
	 */
	final void submitAll() {
		String amount = withdraws_get_et.getText().toString().trim();
		if (amount.equals("")) {
			ToastUtil.showToast(mContext, "请填写提现金额", Toast.LENGTH_SHORT);
			return;
		}
		if (Integer.parseInt(amount) < 10) {
			ToastUtil
					.showToast(mContext, "提现金额不能低于10元", Toast.LENGTH_SHORT);
			return;

		}
		if (Integer.parseInt(amount) > Float
				.parseFloat(mUserdata.getUse_money())) {
			ToastUtil.showToast(mContext, "提现金额超过账户余额", Toast.LENGTH_SHORT);
			return;
		}
		// Message 3 shows loading; it is cleared with message 0 in both the success and error
		// callbacks.
		myHandle.sendEmptyMessageWhat(3);
		BeanPostSserBank data = new BeanPostSserBank();
		data.setActionName("/cash/order/");
		data.setToken(UserPrefsHelper.getLastToken(mContext));

		// Alipay orders send the literal Alipay label as bn, while bank orders send the bank's
		// name.
		if (mUserdata.getBank_id() == 9001) {
			data.setBn("支付宝");
		} else {
			data.setBn(mUserdata.getBank_name());
			// 报名的银行账号的名字
		}
		// The order also carries the holder name, account number, entered amount and amount
		// received. The received amount is the entered amount minus 1, for example 50 gives 49,
		// and it is sent alongside a fixed fee of "1" and a rate of "0.01".
		data.setBid(mUserdata.getBank_id() + "");
		// 报名的银行id
		data.setBu(mUserdata.getBank_user_name());
		// 报名的银行账户的真实名字
		data.setBc(mUserdata.getBank_number());
		// 报名的银行账号
		data.setCm(withdraws_get_et.getText().toString().trim());
		// 报名时候输入的金额
		data.setRm((Integer.parseInt(withdraws_get_et.getText().toString()
				.trim()) - 1)
				+ "");
		// 报名时减去手续费后用户得到的金额
		data.setCc("1");
		// 报名时候的服务费
		data.setCr("0.01");
		// 报名时候的服务费比例

		ApiRequests.sendRequest(data, 1, new DataListener() {
			public void getDataSucceedListener(JSONObject jsonobject) {
				try {
					// Any status other than 0 shows no toast and keeps the screen open.
					if (jsonobject.getInt("status") == 0) {
						ToastUtil.showToast(mContext, "提交成功，3个工作日内到账哦～",
								Toast.LENGTH_SHORT);
						// Deducts the full entered amount, fee included, from the stored cent
						// balance. For example, "12345" with an entered 50 becomes 12345 - 5000 =
						// 7345.
						PrefsHelper.setMoneyValue(mContext, "" + ((Integer
								.parseInt(PrefsHelper.getMoneyValue(mContext)) - Integer
								.parseInt(withdraws_get_et.getText().toString()
										.trim()) * 100)));
						reback();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Sits after the try/catch, so the loading message is cleared whether the status
				// is 0, another value, or the JSON parse fails.
				myHandle.sendEmptyMessageWhat(0);
			}

			@Override
			public void getDataErrorListener(String error_msg, boolean netOrData) {
				myHandle.sendEmptyMessageWhat(0);
				ToastUtil.showToast(mContext, "提现失败，请检查网络", Toast.LENGTH_SHORT);
			}
		}, mContext);

	}
}
