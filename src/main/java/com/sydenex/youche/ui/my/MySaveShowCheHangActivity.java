/*
 * Shows the signed-in user's saved dealerships as an expanding list that grows one page at a time.
 * onCreate builds the list, then sends the first request to "/car/dealership/favor" with the
 * stored token and the current page number. Each successful reply turns the "m" array into
 * Category entries, each with BrandInfo children, and appends them to mCheHangList, which the
 * adapter shares. Pulling up to load more calls onLoadMore, which sends the same request for the
 * next page. Every outcome ends in onLoad, which stops the list's refresh and load-more
 * indicators.
 */
package com.sydenex.youche.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.sydenex.youche.R;
import com.sydenex.youche.adapter.ExpandableSeriesAdapter;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.model.BrandInfo;
import com.sydenex.youche.model.Category;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanGetSaveCarType;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.FriendsXListView;
import com.sydenex.youche.view.LoadMoreRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我收藏的车行
 */
public class MySaveShowCheHangActivity extends AbstractActivity implements LoadMoreRefreshListener{
	private FriendsXListView mCheHangLsitView;
	ExpandableSeriesAdapter mCheHangAdapter;
	/**
	 * The adapter is built on this same list, so appending here and then calling
	 * notifyDataSetChanged shows the new rows. Entries from earlier pages stay, because nothing
	 * here clears the list.
	 */
	ArrayList mCheHangList=new ArrayList();
	/**
	 * Page number sent as "pn". It starts at 0 and rises by one for each reply that has an "m"
	 * array, so the first request sends "0" and the next load-more sends "1".
	 */
	int page=0;
	private Context mContext;
	private ImageView back;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_save_car_hang);
		mContext = this;
		initView();
		getSaveCarHang();
	}
	
	/**
	 * Must run before getSaveCarHang, because the reply callback uses both the adapter and the
	 * list view.
	 */
	private void initView() {
		mCheHangLsitView=(FriendsXListView)findViewById(R.id.mine_cehang_list);
		mCheHangAdapter = new ExpandableSeriesAdapter(mContext, mCheHangList);
		mCheHangLsitView.setupListView();
		mCheHangLsitView.setAdapter(mCheHangAdapter);
		// Enables pull-up loading, which the list reports through onLoadMore on this listener.
		mCheHangLsitView.setPullLoadEnable(true);
		mCheHangLsitView.setXListViewListener(this);
	}
	
	private void getSaveCarHang() {
		BeanGetSaveCarType bean = new BeanGetSaveCarType();
		bean.setActionName("/car/dealership/favor");
		bean.setToken(UserPrefsHelper.getLastToken(mContext));
		bean.setPn(page + "");
		ApiRequests.sendRegixRequest(bean, new DataListener() {
			@Override
			public void getDataSucceedListener(JSONObject dataJson) {
				if(dataJson.has("m")){
				try {
					JSONArray array = dataJson.getJSONArray("m");
					// The counter moves on before any item is parsed. An empty array still
					// advances it, and a JSONException part-way through leaves the counter
					// advanced and keeps the items already added.
					page++;
					if (array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							Category cate = new Category();
							cate.setTitle(obj.has("p") ? obj.getString("p"): "");
							cate.setIcon(obj.has("n") ? obj.getString("n") : "");
							// Children are set only when "bn" exists and its string form is
							// neither "null" nor empty. A non-empty JSON array passes this check,
							// because getString returns the array's text.
							if(obj.has("bn")&&!obj.getString("bn").equals("null")&&!obj.getString("bn").equals("")){
							List<BrandInfo> bn=new ArrayList();
							JSONArray carixarray = obj.getJSONArray("bn");
							for(int j=0;j<carixarray.length();j++){
							   JSONObject carixjson=carixarray.getJSONObject(j);
							   // The first argument is always empty. "n", "l" and "i" each fall
							   // back to "" when missing.
							   BrandInfo bnBrandInfo=new BrandInfo("",carixjson.has("n")?carixjson.getString("n"):"",carixjson.has("l")?carixjson.getString("l"):"",carixjson.has("i")?carixjson.getString("i"):"");
							   bn.add(bnBrandInfo);
							}
							cate.setChildren(bn);
							}
							// "uid" and "ft" are read as longs, and each defaults to -1 when the
							// key is absent.
							cate.setCreateTime(obj.has("uid") ? obj
									.getLong("uid") : -1);
							cate.setUpdateTime(obj.has("ft") ? obj
									.getLong("ft") : -1);
							mCheHangList.add(cate);
						}
					}
				} catch (JSONException e) {
					onLoad();
					e.printStackTrace();
				}
				if(mCheHangAdapter!=null){
					mCheHangAdapter.notifyDataSetChanged();
				}
				onLoad();
			} else {
				onLoad();
			}
			}

			@Override
			public void getDataErrorListener(String errorMsg, boolean isServerError) {
				// The page counter is left unchanged, so the next load-more asks for the same page
				// again.
				onLoad();
			}
		}, mContext);
	}

	/**
	 * 使用加载结束处理
	 */
	final void onLoad() {
		mCheHangLsitView.stopRefresh();
		mCheHangLsitView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		getSaveCarHang();
	}
}
