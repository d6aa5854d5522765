/*
 * Shows the user's saved car models as a list that grows page by page. onCreate attaches a
 * ModelAdapter over mCheXingList, then calls "/car/popular/favor" with the page number and the
 * stored token. A reply with an "m" array advances the page counter and adds one Notice per entry
 * to the shared list, after which the adapter is told to refresh. onLoadMore issues the next
 * page's request, and every reply path ends by stopping the list indicators through onLoad.
 */
package com.sydenex.youche.ui.my;

import android.content.Context;
import android.os.Bundle;

import com.sydenex.youche.R;
import com.sydenex.youche.adapter.ModelAdapter;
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
 * 我收藏的车型
 */
public class MySaveShowCheXingActivity extends AbstractActivity implements LoadMoreRefreshListener{
	private FriendsXListView mCheXingListView;
	/**
	 * 车型adapter
	 */
	ModelAdapter mCheXingAdapter;
	/**
	 * The adapter reads from this same list, and each page appends to it.
	 */
	ArrayList mCheXingList=new ArrayList();
	/**
	 * Request page sent as "pn". Example: after two replies that contain "m", the next call sends
	 * "2".
	 */
	int page=0;
	private Context mContext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_save_car_xing);
		mContext=this;
		initView();
		getSaveCarXing();
	}
	
	/**
	 * Must precede getSaveCarXing, because the callback touches the adapter and list view that are
	 * created here.
	 */
	private void initView() {
		mCheXingListView=(FriendsXListView)findViewById(R.id.mine_cexing_list);
		mCheXingAdapter=new ModelAdapter(mContext, mCheXingList);
		mCheXingListView.setupListView();
		mCheXingListView.setAdapter(mCheXingAdapter);
		mCheXingListView.setPullLoadEnable(true);
		mCheXingListView.setXListViewListener(this);
	}
	
	private void getSaveCarXing() {
		BeanGetSaveCarType bean = new BeanGetSaveCarType();
		bean.setActionName("/car/popular/favor");
		bean.setPn(page + "");
		bean.setToken(UserPrefsHelper.getLastToken(mContext));
		ApiRequests.sendRegixRequest(bean, new DataListener() {
			@Override
			public void getDataSucceedListener(JSONObject dataJson) {
				if(dataJson.has("m")){
				try {
					JSONArray array = dataJson.getJSONArray("m");
					// Incremented before items are read, so a JSONException mid-array leaves the
					// counter advanced and the earlier items in place.
					page++;
					if (array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							Notice model = new Notice();
							// Mapping: "cn" is the title, "pi" the body, "pn" the category, "pid"
							// the end time as a long, "ft" the url and "lcid" the priority as an
							// int. Absent text becomes "" and absent numbers become -1.
							model.setTitle(obj.has("cn") ? obj.getString("cn")
									: "");
							model.setBody(obj.has("pi") ? obj.getString("pi")
									: "");
							model.setCategory(obj.has("pn") ? obj
									.getString("pn") : "");
							model.setEndTime(obj.has("pid") ? obj
									.getLong("pid") : -1);
							model.setUrl(obj.has("ft") ? obj.getString("ft")
									: "");
							model.setPriority(obj.has("lcid") ? obj
									.getInt("lcid") : -1);
							mCheXingList.add(model);
						}
					}
				} catch (JSONException e) {
					onLoad();
					e.printStackTrace();
				}
				if(mCheXingAdapter!=null){
					mCheXingAdapter.notifyDataSetChanged();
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
		mCheXingListView.stopRefresh();
		mCheXingListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		getSaveCarXing();
	}
}
