/*
 * Loads a paged list of reward records of one type into a FriendsXListView and answers its
 * load-more callbacks. It is a plain listener class, not an Android fragment. loadView must run
 * first, because it sets the context, the list view and the adapter that every other method uses.
 * Each successful reply appends RewardDTOV2 items to mRewardData, which the adapter shares, and
 * moves the page counter forward. addSigninData puts one record at the top, and tapping a type 1
 * reward opens its detail by id.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.sydenex.youche.R;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanGetRewardV2;
import com.sydenex.youche.ui.autocircle.AutoCircleUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.FriendsXListView;
import com.sydenex.youche.view.LoadMoreRefreshListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class MySigninListFragmentV2 implements LoadMoreRefreshListener {
	ArrayList mRewardData = new ArrayList();
	MySigninMoneyActivityV2 mContext;
	RewardAdapterV2 mAdapterV2;
	/**
	 * Starts at 0 and goes up by one after each parsed "rewards" reply, so the next load-more asks
	 * for the following page.
	 */
	int page;
	FriendsXListView mListView;
	LinearLayout null_data_ll;
	private int get_type = 0;

	private void getRewardData(int rewardType) {

		BeanGetRewardV2 data = new BeanGetRewardV2();
		data.setActionName("/user/reward/");
		// Only types 0 and 1 set rt; any other value sends the request without it.
		switch (rewardType) {
		case 0:
			data.setRt(0 + "");
			break;
		case 1:
			data.setRt(1 + "");
			break;
		}
		data.setPn(page + "");
		data.setToken(UserPrefsHelper.getLastToken(mContext));
		ApiRequests.sendRegixRequest(data, new DataListener() {

			@Override
			public void getDataSucceedListener(JSONObject jsonobject) {
				// A reply with no "rewards" key leaves the page counter, the list and the loading
				// state as they are.
				if (jsonobject.has("rewards")) {
					try {
						JSONArray rewards = jsonobject.getJSONArray("rewards");
						if (rewards.length() > 0) {
							// Load-more is switched on only when the first page has items.
							if (page == 0) {
								mListView.enableLoadMore();
							}
							for (int i = 0; i < rewards.length(); i++) {
								JSONObject rewardsJsobj = rewards
										.getJSONObject(i);
								RewardDTOV2 data = new RewardDTOV2();
								// Any missing field falls back to 0 or to an empty string.
								data.setReward_type(rewardsJsobj.has("type") ? rewardsJsobj
										.getInt("type") : 0);
								data.setReward_id(rewardsJsobj.has("id") ? rewardsJsobj
										.getLong("id") : 0);
								data.setReward_context(rewardsJsobj
										.has("desc") ? rewardsJsobj
										.getString("desc") : "");
								data.setReward_title(rewardsJsobj
										.has("title") ? rewardsJsobj
										.getString("title") : "");
								data.setReward_money(rewardsJsobj
										.has("coin") ? rewardsJsobj
										.getInt("coin") : 0);
								data.setReward_time(rewardsJsobj
										.has("time") ? rewardsJsobj
										.getLong("time") : 0);
								mRewardData.add(data);
							}
						} else {
							// An empty first page hides the list and shows the empty placeholder.
							// An empty later page shows the no-more-data footer instead.
							mListView.disableLoadMore();
							if (page == 0) {
								null_data_ll.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
							} else {
								mListView.showNoMoreData();
							}
						}
						page++;

					} catch (JSONException e) {
						// A parse error skips page++, so the same page is requested again on the
						// next load. Items added before the error stay in the list.
						onLoad();
						e.printStackTrace();
					}
					if (mAdapterV2 != null) {
						mAdapterV2.notifyDataSetChanged();
					}
					onLoad();
				}
			}

			@Override
			public void getDataErrorListener(String error_msg, boolean netOrData) {
				onLoad();
			}

		}, mContext);

	}

	final void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	/**
	 * Inserts at index 0 and refreshes the list. It needs loadView to have run first, since it
	 * uses mAdapterV2.
	 */
	public void addSigninData(RewardDTOV2 data) {
		mRewardData.add(0, data);
		mAdapterV2.notifyDataSetChanged();
	}

	public View loadView(MySigninMoneyActivityV2 selfContext, int rewardType) {
		mContext = selfContext;
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.activity_my_reward_list, null);
		mListView = (FriendsXListView) view.findViewById(R.id.mReward_list);
		null_data_ll = (LinearLayout) view.findViewById(R.id.null_data_ll);
		// Pull-to-refresh is turned off, which is why onRefresh is empty.
		mListView.disablePullRefresh();
		mAdapterV2 = new RewardAdapterV2(mContext, mRewardData, rewardType);
		mListView.setAdapter(mAdapterV2);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		get_type = rewardType;
		getRewardData(get_type);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click handler treats position 0 as a header and maps position p to list item
				// p-1. Only items of type 1 navigate anywhere.
				if (position > 0) {
					if (((RewardDTOV2) mRewardData.get(position - 1))
							.getReward_type() == 1) {
						new AutoCircleUtil(mContext).GotoDynamincParticulars(0,
								((RewardDTOV2) mRewardData
										.get(position - 1)).getReward_id());
					}
				}
			}
		});
		return view;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Requests the next page for the type saved in loadView.
		getRewardData(get_type);

	}
}
