package com.sydenex.youche.ui.autocircle.v2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.util.prefs.PrefsHelper;

import org.json.JSONObject;

/**
 * 我的铜钱：余额（/mine/experience），收入和支出记录（MySigninListFragmentV2，/user/reward/），
 * 兑换入口（MyMoneyExchangeActivityV2）
 */
public class MySigninMoneyActivityV2 extends AbstractActivity {
	/**
	 * The balance text is the coin value followed by "文". It shows first from the prefs cache in
	 * onCreate and is replaced when /mine/experience answers.
	 */
	private TextView moneyText;
	private TextView incomeTab, spendTab;
	private LinearLayout listLayout;
	private View incomeView, spendView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_signin_money);
		moneyText = (TextView) findViewById(R.id.my_signin_money_value);
		incomeTab = (TextView) findViewById(R.id.my_signin_money_income);
		spendTab = (TextView) findViewById(R.id.my_signin_money_spend);
		listLayout = (LinearLayout) findViewById(R.id.my_signin_money_list);
		moneyText.setText(PrefsHelper.getMoneyValue(this) + "文");
		findViewById(R.id.my_signin_money_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dofinish();
			}
		});
		findViewById(R.id.my_signin_money_exchange).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MySigninMoneyActivityV2.this, MyMoneyExchangeActivityV2.class));
			}
		});
		incomeTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showList(0);
			}
		});
		spendTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showList(1);
			}
		});
		// Runs before any tab is tapped, so the income tab starts selected and its records load on
		// open.
		showList(0);
		getMoneyValue();
	}

	/**
	 * 0 收入记录，1 支出记录；每种记录只在第一次显示时加载
	 */
	private void showList(int rewardType) {
		// Only one list is attached at a time. The other view stays cached in its field, so
		// switching back does not load it again.
		listLayout.removeAllViews();
		if (rewardType == 0) {
			if (incomeView == null) {
				incomeView = new MySigninListFragmentV2().loadView(this, 0);
			}
			listLayout.addView(incomeView);
		} else {
			if (spendView == null) {
				spendView = new MySigninListFragmentV2().loadView(this, 1);
			}
			listLayout.addView(spendView);
		}
		incomeTab.setSelected(rewardType == 0);
		spendTab.setSelected(rewardType == 1);
	}

	private void getMoneyValue() {
		Bean bean = new Bean();
		bean.setActionName("/mine/experience");
		bean.setToken(UserPrefsHelper.getLastToken(this));
		ApiRequests.sendRegixRequest(bean, new DataListener() {
			@Override
			public void getDataSucceedListener(JSONObject data) {
				// A reply without "coin" leaves both the cache and the shown value unchanged.
				// Errors are ignored in the same way.
				if (data.has("coin")) {
					PrefsHelper.setMoneyValue(MySigninMoneyActivityV2.this, data.optString("coin"));
					moneyText.setText(data.optString("coin") + "文");
				}
			}

			@Override
			public void getDataErrorListener(String errorDesc, boolean errorCode) {
			}
		}, this);
	}
}
