/*
 * Shows the stored balance, asks "/cash/user/bank/" for the user's bound bank accounts and lists
 * them with the amount that can be withdrawn. mUserData is the list behind the adapter: the server
 * callback appends rows, and onActivityResult inserts or replaces rows. Each change is followed by
 * ShowHindAddAccount, which hides the add button at five accounts, and by notifyDataSetChanged.
 * The withdrawable figure is the stored balance multiplied by the reply's "r" and formatted with
 * df.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.UrlConstants;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.ui.webview.ShowWebViewActivity;
import com.sydenex.youche.util.AesDecryptor;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.util.prefs.PrefsHelper;
import com.sydenex.youche.view.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMoneyExchangeActivityV2 extends AbstractActivity {
	private ImageView back;
	private LinearLayout go_to_shopping_ll;
	private MyListView myListView;
	private TextView my_money_number, add_bank;
	TextView get_money_number;

	/**
	 * Request code for opening MyMoneyBindingBankActivityV2; its result is handled in
	 * onActivityResult.
	 */
	public static final int Alipay_Number = 10001;
	public static final int My_Money_Adapter = 10010;

	Context mContext;
	/**
	 * "#.##" keeps at most two decimals and drops trailing zeros: 1200*0.01 prints "12", and
	 * 1234*0.01 prints "12.34".
	 */
	DecimalFormat df = new DecimalFormat("#.##");

	MyMoneyExchangeAdapter mMoneyExchangeAdapter;
	/**
	 * Raw list of BankDataDTO entries, shared by reference with the adapter; entries are cast back
	 * when read.
	 */
	ArrayList mUserData = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_my_money_exchange);
		initView();
		getUserAccountData();
	}

	private void initView() {

		back = (ImageView) findViewById(R.id.my_money_exchange_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				reback();
			}
		});

		go_to_shopping_ll = (LinearLayout) findViewById(R.id.go_to_shopping_ll);
		go_to_shopping_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, ShowWebViewActivity.class);
				intent.putExtra("url", UrlConstants.getShowcaseUrl(mContext));
				startActivity(intent);
			}
		});
		my_money_number = (TextView) findViewById(R.id.my_money_number);
		// The balance is kept as text in prefs. Every later calculation runs it through
		// Integer.parseInt, so it must be integer text.
		my_money_number.setText(PrefsHelper.getMoneyValue(mContext));

		get_money_number = (TextView) findViewById(R.id.get_money_number);

		myListView = (MyListView) findViewById(R.id.my_list_view);

		mMoneyExchangeAdapter = new MyMoneyExchangeAdapter(mContext, mUserData);
		
		myListView.setAdapter(mMoneyExchangeAdapter);
		
		
		add_bank = (TextView) findViewById(R.id.add_bank);
		
		add_bank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				Intent intent = new Intent(mContext,MyMoneyBindingBankActivityV2.class);
				startActivityForResult(intent, Alipay_Number);
			}
		});

	}

	/**
	 * Used by both the back icon and the back key; it always reports RESULT_OK with an empty
	 * Intent.
	 */
	final void reback() {
		Intent it = new Intent();
		setResult(RESULT_OK, it);
		dofinish();
	}
	

	private void getUserAccountData() {

		Bean bean = new Bean();
		bean.setActionName("/cash/user/bank/");
		bean.setToken(UserPrefsHelper.getLastToken(mContext));
		ApiRequests.sendRegixRequest(bean, new DataListener() {

			@Override
			public void getDataSucceedListener(JSONObject j) {
				try {

					// df is set again here, in the success callback; the "withdraw_ok" branch in
					// onActivityResult also uses it, with the field's initial format if no reply
					// has come yet.
					df = new DecimalFormat("#.##");

					// The withdrawable label changes only when r is positive. If "r" is missing,
					// getDouble throws a JSONException, which the catch below handles, and no rows
					// are added.
					if (j.getDouble("r") > 0) {

						get_money_number.setText(df.format(Integer
								.parseInt(PrefsHelper.getMoneyValue(mContext))
								* j.getDouble("r")) + "");
					}

					// Returning here leaves the method, so ShowHindAddAccount and
					// notifyDataSetChanged are skipped when the reply has no "b".
					if (!j.has("b")) {
						return;
					}

					JSONArray jsonReply = j.getJSONArray("b");
					for (int i = 0; i < jsonReply.length(); i++) {
						JSONObject b = jsonReply.getJSONObject(i);

						// Array entries without "ubid" are ignored entirely.
						if (b.has("ubid")) {

							for (int dd = 0; dd < mUserData.size(); dd++) {

								BankDataDTO mBankDataDTO = (BankDataDTO) mUserData.get(dd);

								if (mBankDataDTO.getBank_user_id() == b
										.getLong("ubid")) {
									// matching entries are not skipped
								}

							}

							BankDataDTO data = new BankDataDTO();

							// user_id
							data.setBank_user_id(b.has("ubid") ? b
									.getLong("ubid") : 0);

							// bank_id
							data.setBank_id(b.has("bid") ? b.getLong("bid")
									: 0);

							// bank_name
							data.setBank_name(b.has("bn") ? b
									.getString("bn") : "");

							// bank_user_name
							data.setBank_user_name(b.has("bu") ? AesDecryptor
									.decryptDeviceString(mContext,
											b.getString("bu")).trim()
									: "");

							// bank_number
							data.setBank_number(b.has("bc") ? AesDecryptor
									.decryptDeviceString(mContext,
											b.getString("bc")).trim() : "");

							// add_bank_time
							data.setAdd_bank_time(b.has("t") ? b.getLong("t")
									: 0);
							
							// Every row gets the same amount, balance times r, and this happens
							// even when r is not positive.
							data.setUse_money(df.format(Integer
									.parseInt(PrefsHelper.getMoneyValue(mContext))
									* j.getDouble("r")) + "");

							mUserData.add(data);
						}

					}
					
					
					 ShowHindAddAccount();

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Runs after the catch as well, so rows added before a JSONException still appear.
				if (mMoneyExchangeAdapter != null) {
					mMoneyExchangeAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void getDataErrorListener(String data, boolean needreset) {
			}

		}, mContext);

	}
	
	 public void ShowHindAddAccount(){
		 // Five or more accounts hide the add button; removing rows below five shows it again.
		 if (mUserData.size() >= 5) {
			 add_bank.setVisibility(View.GONE);
		 }else{
			 add_bank.setVisibility(View.VISIBLE);
		 }
	 }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first press is handled, because key repeats have a repeat count above 0.
		// Returning false after reback stops the default back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			reback();
			return false;
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Non-OK results are ignored. For OK results, data is dereferenced without a null check.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Alipay_Number:
				if (data.hasExtra("alipay_data")) {
					BankDataDTO bank = (BankDataDTO) data
							.getSerializableExtra("alipay_data");
					// The new account takes the amount currently shown on screen rather than
					// recalculating it.
					bank.setUse_money(get_money_number
							.getText().toString().trim());
					mUserData.add(0, bank);
					ShowHindAddAccount();
					mMoneyExchangeAdapter.notifyDataSetChanged();
				}
				break;

			case My_Money_Adapter:
				break;

			default:
				// Unknown request codes leave here, so they never reach the "new_data" or
				// "withdraw_ok" handling.
				return;
			}

			if (data.hasExtra("new_data")) {
				BankDataDTO bank = (BankDataDTO) data
						.getSerializableExtra("new_data");
				// If "possion" is missing it defaults to 0, which replaces the first row; an index
				// outside the list makes remove throw. The replacement moves the edited account to
				// the top.
				int possion = data.getIntExtra("possion", 0);
				mUserData.remove(possion);
				mUserData.add(0, bank);
				ShowHindAddAccount();
				mMoneyExchangeAdapter.notifyDataSetChanged();
			}

			if (data.hasExtra("withdraw_ok")) {
				my_money_number.setText(PrefsHelper.getMoneyValue(mContext));

				// This uses a fixed rate of 0.01 instead of the server's r: a balance of 2345
				// shows "23.45".
				get_money_number.setText(df.format(Integer
						.parseInt(PrefsHelper.getMoneyValue(mContext))
						* 0.01) + "");

			}
		}

	}
}
