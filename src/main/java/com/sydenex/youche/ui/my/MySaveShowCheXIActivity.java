/*
 * Shows the user's saved car series as a list that grows page by page. onCreate wires the list to
 * a GuidePriceAdapter over mCheXIList, then asks "/car/favor" for page 0 with the stored token.
 * Each reply that has an "m" array advances the page counter and maps every entry to a Notice,
 * which is appended to the shared list. Pulling up to load more repeats the request for the next
 * page. Success, error and a missing "m" all end in onLoad.
 */
package com.sydenex.youche.ui.my;

import android.content.Context;
import android.os.Bundle;

import com.sydenex.youche.R;
import com.sydenex.youche.adapter.GuidePriceAdapter;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.model.Notice;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanGetSaveCarType;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.FriendsXListView;
import com.sydenex.youche.view.LoadMoreRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我收藏的车系
 */
public class MySaveShowCheXIActivity extends AbstractActivity implements LoadMoreRefreshListener{
	private FriendsXListView mCheXIListView;
	/**
	 * This list is shared with the adapter, and pages accumulate in it.
	 */
	ArrayList mCheXIList=new ArrayList();
	/**
	 * Sent as "pn". It rises once per reply that has "m", even when that reply's array is empty.
	 */
	int page=0;
	private Context mContext;
	GuidePriceAdapter mCheXIAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_save_car_xi);
		mContext=this;
		initView();
		getSaveCarxiData();
	}
	
	/**
	 * Runs before the first request, so the callback's adapter and list view are already set.
	 */
	private void initView() {
		mCheXIListView=(FriendsXListView)findViewById(R.id.mine_cexi_list);
		mCheXIAdapter=new GuidePriceAdapter(mContext, mCheXIList);
		mCheXIListView.setupListView();
		mCheXIListView.setAdapter(mCheXIAdapter);
		mCheXIListView.setPullLoadEnable(true);
		mCheXIListView.setXListViewListener(this);
	}
	
	private void getSaveCarxiData() {
		BeanGetSaveCarType bean = new BeanGetSaveCarType();
		bean.setActionName("/car/favor");
		bean.setToken(UserPrefsHelper.getLastToken(mContext));
		bean.setPn(page + "");
		ApiRequests.sendRegixRequest(bean, new DataListener() {
			@Override
			public void getDataSucceedListener(JSONObject dataJson) {
				if(dataJson.has("m")){
				try {
					JSONArray array = dataJson.getJSONArray("m");
					// Advanced before parsing, so a parse failure still moves on to the next page
					// and keeps the rows already added.
					page++;
					if (array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							Notice cexi = new Notice();
							// Field mapping: "cn" is the title, "cpp" the subtitle, "cp" the
							// author, "cid" the publish time as a long, "ft" the url and "lcid"
							// the priority as an int. Missing strings become "" and missing
							// numbers become -1.
							cexi.setTitle(obj.has("cn") ? obj.getString("cn")
									: "");
							cexi.setSubtitle(obj.has("cpp") ? obj
									.getString("cpp") : "");
							cexi.setAuthor(obj.has("cp") ? obj.getString("cp")
									: "");
							cexi.setPublishTime(obj.has("cid") ? obj
									.getLong("cid") : -1);
							cexi.setUrl(obj.has("ft") ? obj.getString("ft")
									: "");
							cexi.setPriority(obj.has("lcid") ? obj
									.getInt("lcid") : -1);
							mCheXIList.add(cexi);
						}
					}
				} catch (JSONException e) {
					onLoad();
					e.printStackTrace();
				}
				if(mCheXIAdapter!=null){
					mCheXIAdapter.notifyDataSetChanged();
				}
				onLoad();
			} else {
				onLoad();
			}
			}

			@Override
			public void getDataErrorListener(String errorMsg, boolean isServerError) {
				onLoad();
			}
		}, mContext);
	}

	/**
	 * 使用加载结束处理
	 */
	final void onLoad() {
		mCheXIListView.stopRefresh();
		mCheXIListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		getSaveCarxiData();
	}
}
