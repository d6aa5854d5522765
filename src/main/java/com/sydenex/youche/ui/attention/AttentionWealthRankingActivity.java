/*
 * Shows a ranking screen of users. onCreate binds the views and creates the adapter over
 * mRankingList, then requests "/user/coin/rank/" with the saved token. The success callback sets
 * the period and month labels, turns each "ur" entry into a Price appended to the shared list, and
 * tells the adapter to redraw. Tapping a row opens the user whose id that entry carries.
 */
package com.sydenex.youche.ui.attention;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.model.CarInfo;
import com.sydenex.youche.model.Price;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.ui.MainUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.MyListView;
import com.sydenex.youche.view.util.LoadingHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionWealthRankingActivity extends AbstractActivity {
	Context mContext;

	MyListView mListView;

	AttentionWealthRankingAdapter mAdapter;

	LoadingHandler handle;

	ScrollView mScrollView;

	private ImageView back;

	/**
	 * Shared by reference with the adapter: the callback appends to it and the click handler reads
	 * from it, so list positions match rows.
	 */
	ArrayList mRankingList = new ArrayList();

	TextView wealth_ranking_data, wealth_ranking_month;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		handle = new LoadingHandler(mContext);
		setContentView(R.layout.attention_wealth_ranking_layout);

		// initView must run first because it creates mAdapter, which the success callback
		// refreshes.
		initView();
		getWealthRankingData();
	}
	
	/**
	 * 获取财富排名的数据
	 */
	private void getWealthRankingData() {
		// Both the success and the error callback send message 0 after this, so each request that
		// calls back ends the loading state.
		handle.sendEmptyMessageWhat(3);
		Bean requestBean = new Bean();
		requestBean.setActionName("/user/coin/rank/");
		requestBean.setToken(UserPrefsHelper.getLastToken(mContext));
		ApiRequests.sendRegixRequest(requestBean, new DataListener() {

			@Override
			public void getDataSucceedListener(JSONObject mJson) {
				try {
					if(mJson.has("rd") && mJson.has("m")){
						wealth_ranking_data.setText(mJson.getString("rd") + "期");
						String month = mJson.getString("m");
						// Leading zeros are stripped from the month, so "03" is shown as "3"
						// before the suffix.
						wealth_ranking_month.setText(month.replaceFirst("^0*","") + "月收入");
					}

					if (mJson.has("ur")) {
						JSONArray jDaPeiList = mJson.getJSONArray("ur");
						if (jDaPeiList.length() > 0) {
							for (int i = 0; i < jDaPeiList.length(); i++) {
								JSONObject jsonParper = jDaPeiList.getJSONObject(i);
								Price mDaPei = new Price();
								// JSON fields go into Price slots by key; uid is kept in the
								// timestamp, which the click handler and adapter read back as the
								// user id. Missing keys fall back to -1, 0 or "".
								mDaPei.setTimestamp(jsonParper.has("uid") ? jsonParper.getLong("uid") : -1);
								mDaPei.setUnit(jsonParper.has("p") ? jsonParper
										.getString("p") : "");
								mDaPei.setCurrency(jsonParper.has("n") ? jsonParper
										.getString("n") : "");
								mDaPei.setStandardPrice(jsonParper.has("s") ? jsonParper
										.getInt("s") : -1);
								mDaPei.setDiscount(jsonParper.has("v") ? jsonParper
										.getInt("v") : 0);
								// The value is read as a string first so that a literal "null" or
								// an empty value skips the array parse; only the first car is
								// kept.
								if (jsonParper.has("car")
										&& !jsonParper.getString("car").equals(
												"null") && !jsonParper.getString("car").equals("")) {
									JSONArray carArray = jsonParper
											.getJSONArray("car");
									if (carArray.length() > 0) {
										JSONObject carObject = carArray
												.getJSONObject(0);
										CarInfo carinfo = new CarInfo("",
												carObject.getString("n"), "",
												"", carObject.getString("i"),
												carObject.getString("bi"));
										mDaPei.setDetail(carinfo);
									}
								}
								mDaPei.setSales(jsonParper.has("cv") ? jsonParper
										.getInt("cv") : -1);
								mDaPei.setTaxRate(jsonParper.has("is") ? jsonParper
										.getInt("is") : -1);
								mDaPei.setMinPrice(jsonParper.has("c") ? jsonParper
										.getInt("c") : -1);
								mRankingList.add(mDaPei);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				handle.sendEmptyMessageWhat(0);
				if (mAdapter != null) {
					mScrollView.smoothScrollTo(0, 0);
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void getDataErrorListener(String errStr, boolean canTryAgain) {
				// On failure only the loading state is cleared; the list keeps what it held, empty
				// on first load.
				handle.sendEmptyMessageWhat(0);
			}
		}, mContext);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mListView = (MyListView) findViewById(R.id.mylistview);
		wealth_ranking_data = (TextView) findViewById(R.id.wealth_ranking_data);
		wealth_ranking_month = (TextView) findViewById(R.id.wealth_ranking_month);
		mScrollView = (ScrollView) findViewById(R.id.mScrollView);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dofinish();
			}
		});
		mAdapter = new AttentionWealthRankingAdapter(mContext, mRankingList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				long uid = ((Price) mRankingList.get(position)).getTimestamp();
				MainUtil.gotoUserInfo(mContext, uid);
			}
		});
	}

}
