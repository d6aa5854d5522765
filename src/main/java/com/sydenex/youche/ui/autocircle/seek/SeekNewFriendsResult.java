/*
 * Shows a paged list of users found by a search described in the launching Intent, which is by
 * keyword, liked car, owned car or brand, and lets the user open a profile or start a chat.
 * onCreate reads the extras, sets the title, sends the first request and wires up the list.
 * getDyamic builds the request, parses the returned user array into Listing objects appended to
 * mSeekFriendsData, and advances page. page and loactionId are shared state: load-more reuses
 * them, while the city/nationwide toggle resets both and empties the list before requesting again.
 */
package com.sydenex.youche.ui.autocircle.seek;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.adapter2.UserListAdapter;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.manger.SlidingNoAnimationActivity;
import com.sydenex.youche.model.BrandInfo;
import com.sydenex.youche.model.CarInfo;
import com.sydenex.youche.model.Listing;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanGetSeekNewFriends;
import com.sydenex.youche.ui.MainUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.FriendsXListView;
import com.sydenex.youche.view.LoadMoreRefreshListener;
import com.sydenex.youche.view.util.LoadingHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeekNewFriendsResult extends SlidingNoAnimationActivity implements LoadMoreRefreshListener{

	FriendsXListView mListView;
	UserListAdapter mSeekNewFrendsAdapter;
	/**
	 * Backing list shared with the adapter; rows are appended in response order and cleared on
	 * every scope switch, so adapter indices match list indices.
	 */
	ArrayList<Listing> mSeekFriendsData = new ArrayList<Listing>();
	private TextView seek_new_friends_tv;
	/**
	 * Search term from the autonymseek_mlist extra; stays null if the extra is absent, and is put
	 * into the bean field chosen by infotype.
	 */
	private String info;
	private TextView null_seek_pinpai;
	private ImageView back;
	TextView see_city_or_countrywide;
	LinearLayout null_data_seek_newfriends_country,null_data_seek_newfriends_native,
			null_data_seek_likecar_country,null_data_seek_pinpai_country;
	Context mContext;
	LoadingHandler mHandle;
	/**
	 * Selects which bean field carries info; defaults to SeekType_Key when the extra is missing.
	 */
	int infotype = 0;
	/**
	 * City id used as a filter; -1 means nationwide, and only values above zero are actually sent
	 * to the server.
	 */
	int loactionId = -1;
	/**
	 * Zero-based page number sent as pn; it is incremented after each response that parses, so 0
	 * also marks the first load for the empty-state logic.
	 */
	int page = 0;
	private float x1 = 0.0F;
	private float x2 = 0.0F;
	private float y1 = 0.0F;
	private float y2 = 0.0F;
	public static final int SeekType_Key = 0;// 关键字
	public static final int SeekType_LoveCar = 1;// 爱车
	public static final int SeekType_MyCar = 2;// 我的爱车
	public static final int SeekType_Brand = 3;// 品牌

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seek_newfriends_result);
		mContext = this;
		mHandle = new LoadingHandler(mContext);
		mListView = (FriendsXListView) findViewById(R.id.mylistview_friends);
		see_city_or_countrywide = (TextView) findViewById(R.id.see_city_or_countrywide);
		seek_new_friends_tv = (TextView) findViewById(R.id.seek_new_friends_tv);
		back = (ImageView) findViewById(R.id.back);
		null_data_seek_newfriends_country = (LinearLayout) findViewById(R.id.null_data_seek_newfriends_country);
		null_data_seek_newfriends_native = (LinearLayout) findViewById(R.id.null_data_seek_newfriends_native);
	    null_data_seek_likecar_country = (LinearLayout) findViewById(R.id.null_data_seek_likecar_country);
	    null_data_seek_pinpai_country = (LinearLayout) findViewById(R.id.null_data_seek_pinpai_country);
		null_seek_pinpai= (TextView) findViewById(R.id.null_seek_pinpai);
		if (getIntent().hasExtra("autonymseek_mlist")) {
			info = getIntent().getStringExtra("autonymseek_mlist");
		}
		if (getIntent().hasExtra("infotype")) {
			infotype = getIntent().getIntExtra("infotype", 0);
		}
		// With showname present, the title prefix follows infotype, so a SeekType_Key search with
		// showname keeps the layout's own title text; without showname the title shows the raw
		// search term.
		if(getIntent().hasExtra("showname")){
			if(infotype == SeekType_LoveCar){
				seek_new_friends_tv.setText("同喜欢—"+getIntent().getStringExtra("showname"));
			}else if(infotype == SeekType_MyCar){
				seek_new_friends_tv.setText("同款座驾—"+getIntent().getStringExtra("showname"));
			}else if(infotype == SeekType_Brand){
				seek_new_friends_tv.setText("新朋友—"+getIntent().getStringExtra("showname"));
			}
		}else{
			seek_new_friends_tv.setText("新朋友—" + info);
		}
		// The first request is sent before the adapter is created, which is why the response
		// handler checks mSeekNewFrendsAdapter for null.
		getDyamic(-1);
		mSeekNewFrendsAdapter = new UserListAdapter(mContext, mSeekFriendsData);
		mListView.setupListView();
		mListView.setAdapter(mSeekNewFrendsAdapter);
		mListView.setPullLoadEnable((true));
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 is the list header
				if(position > 0){
				// For example, tapping position 3 opens the user at index 2, passing the id, plate
				// and remark parsed from the id, n and r keys.
				MainUtil.gotoUserInfo(mContext, mSeekFriendsData.get(position - 1).getId(),
						mSeekFriendsData.get(position - 1).getPlate(),
						mSeekFriendsData.get(position - 1).getRemark());
				}
			}
		});
		see_city_or_countrywide.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Paging is reset and the list emptied before the label check, so either scope
				// starts again at page 0; load more stays off until a non-empty first page turns
				// it back on.
				page = 0;
				mSeekFriendsData.clear();
				mSeekNewFrendsAdapter.notifyDataSetChanged();
				mListView.disableLoadMore();
				// The label names the scope a click switches to: 看全国 switches to nationwide (-1),
				// any other label switches to the user's stored city.
				if(see_city_or_countrywide.getText().toString().equals("看全国")){
					see_city_or_countrywide.setText("看同城");
					loactionId = -1;
					refreshView();
				}else{
					see_city_or_countrywide.setText("看全国");
					// The city id is the second element of the stored city info; if it is missing
					// or not a number, the previous loactionId is kept.
					String[] citys = UserPrefsHelper.getDetailInfo(mContext).getCityInfo();
					try {
						if( citys.length>1)
							loactionId = Integer
									.parseInt(citys[1]);
					} catch (Exception e) {
					}
					refreshView();
				}
			}
		});
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dofinish();
			}
		});
        null_seek_pinpai.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ChatActivity.class);
				intent.putExtra("userid",11111111111111111l);
				intent.putExtra("username", "车小秘");
				startActivity(intent);
			}
		});
	}

	private void getDyamic(int locationid) {
		// Paired with the sendEmptyMessageWhat(0) calls in both callbacks, so every request that
		// gets an answer ends what this call starts.
		mHandle.sendEmptyMessageWhat(3);
		BeanGetSeekNewFriends bean = new BeanGetSeekNewFriends();
		switch (infotype) {
		case SeekType_Key:
			bean.setKey_word(info);
			break;
		case SeekType_LoveCar:
			bean.setLove_car(info);
			break;
		case SeekType_MyCar:
			bean.setMy_car(info);
			break;
		case SeekType_Brand:
			bean.setBrand(info);
			break;
		default:
			break;
		}
		// Example: loactionId -1 or 0 sends an empty location, while 21 sends "21".
		bean.setLocation(locationid > 0 ? locationid + "" : "");
		bean.setActionName("/user/friend/search");
		bean.setToken(UserPrefsHelper.getLastToken(mContext));
		bean.setPn(page + "");
		ApiRequests.sendRegixRequest(bean, new DataListener() {

			@Override
			public void getDataSucceedListener(JSONObject s) {
				try {
					JSONArray infoarray = s.getJSONArray("u");
					if (infoarray.length() > 0) {
						// Only the first page re-enables load more and hides all four empty-state
						// layouts; later pages leave them as they are.
						if (page == 0) {
							mListView.enableLoadMore();
							null_data_seek_newfriends_country.setVisibility(View.GONE);
							null_data_seek_newfriends_native.setVisibility(View.GONE);
							null_data_seek_likecar_country.setVisibility(View.GONE);
							null_data_seek_pinpai_country.setVisibility(View.GONE);
						}
						for (int i = 0; i < infoarray.length(); i++) {
							JSONObject sub = infoarray.getJSONObject(i);
							Listing listing = new Listing();
							// Each missing key falls back to -1, an empty string or 0; the keys
							// map onto Listing fields exactly as written here, whatever the setter
							// names suggest.
							listing.setId(sub.has("id")?sub.getLong("id"):-1);// 传用户id
							listing.setSellerName(sub.has("p")?sub.getString("p"):"");
							listing.setPlate(sub.has("n")?sub.getString("n"):"");
							listing.setYear(sub.has("sex")?sub.getInt("sex"):-1);
							listing.setMileage(sub.has("v")?sub.getInt("v"):0);
							// Example: "a.jpg,b.jpg" gives two photo entries, while a literal
							// "null" string or a missing key gives null.
							listing.setPhotos(sub.has("l")?sub.getString("l")
									.trim().equals("null") ? null : sub
									.optString("l").split(","):null);
							listing.setLocation(sub.has("ln")?sub.getString("ln"):"");
							listing.setColor(sub.has("mc")?sub.getString("mc"):"");
							// Only the first element of the mcn array becomes the spec; a "null"
							// or empty string skips it.
							if (sub.has("mcn")&&!sub.getString("mcn").equals("null")&&!sub.getString("mcn").equals("")) {
								JSONArray array = sub.getJSONArray("mcn");
								if (array.length() > 0) {
									JSONObject cars = array.getJSONObject(0);
									listing.setSpec(new CarInfo("", cars
											.getString("n"), "",
											"", cars.getString("i"), cars.getString("bi")));
								}
							}
							listing.setDescription(sub.has("lc")?sub.getString("lc"):"");
							if (sub.has("lcn")) {
								// 爱车标签内容获取
								JSONArray tagsarray = new JSONArray(
										sub.optString("lcn"));
								List<CarInfo> carInfos = new ArrayList<CarInfo>();
								for (int k = 0; k < tagsarray.length(); k++) {
									JSONObject sub_tag = tagsarray
											.getJSONObject(k);
									carInfos.add(new CarInfo("", sub_tag
											.getString("n"), "", "", sub_tag
											.getString("i"), sub_tag.getString("bi")));
								}
								listing.setTags(carInfos);
							}
							listing.setStatus(sub.has("o")?sub.getInt("o"):-1);
							// The same o key is read once as an int for status and once as a
							// string for keyword.
							listing.setKeyword(sub.has("o")?sub.getString("o"):"");
							if(sub.has("bn")){
								// bn is parsed like lcn; each element's n, l and i feed one
								// BrandInfo.
								JSONArray brands = new JSONArray(sub.optString("bn"));
								List<BrandInfo> brandInfo = new ArrayList<BrandInfo>();
								for (int k = 0; k < brands.length(); k++) {
									JSONObject sub_tag = brands.getJSONObject(k);
									brandInfo.add(new BrandInfo("", sub_tag
											.getString("n"), sub_tag.getString("l"), sub_tag
											.getString("i")));
								}
								listing.setComments(brandInfo);
							}
							listing.setViews(sub.has("s")?sub.getInt("s"):-1);
							listing.setRemark(sub.has("r")?sub.getString("r"):"");
							mSeekFriendsData.add(listing);
						}
					} else {
						// An empty array means the last page was reached, so load more is switched
						// off.
						mListView.disableLoadMore();
						if (page == 0) {
							// On the first page the empty-state layout depends on the search type
							// and on whether a city filter is set; later pages only show the
							// no-more-data footer.
							if(infotype == SeekType_Key){
								if(loactionId >= 0){
									null_data_seek_newfriends_country.setVisibility(View.VISIBLE);
									null_data_seek_newfriends_native.setVisibility(View.GONE);
								}else{
									null_data_seek_newfriends_country.setVisibility(View.GONE);
									null_data_seek_newfriends_native.setVisibility(View.VISIBLE);
								}
							}else if(infotype == SeekType_LoveCar || infotype == SeekType_MyCar){
								if(loactionId >= 0){
									null_data_seek_likecar_country.setVisibility(View.GONE);
									null_data_seek_newfriends_native.setVisibility(View.VISIBLE);
								}else{
									null_data_seek_likecar_country.setVisibility(View.VISIBLE);
									null_data_seek_newfriends_native.setVisibility(View.GONE);
								}
							}else if(infotype == SeekType_Brand){
								if(loactionId > 0){
									null_data_seek_pinpai_country.setVisibility(View.VISIBLE);
									null_data_seek_newfriends_native.setVisibility(View.GONE);
								}else{
									null_data_seek_pinpai_country.setVisibility(View.GONE);
									null_data_seek_newfriends_native.setVisibility(View.VISIBLE);
								}
							}
						}else{
							mListView.showNoMoreData();
						}
					}
					// Skipped when parsing throws, so the next load-more asks for the same page
					// again.
					page++;
				} catch (JSONException e) {
					onLoad();
					e.printStackTrace();
				}
				if (mSeekNewFrendsAdapter != null) {
					mSeekNewFrendsAdapter.notifyDataSetChanged();
				}
				// Runs after the list update on every successful response, including the empty and
				// failed-parse cases.
				onLoad();
				mHandle.sendEmptyMessageWhat(0);

			}

			@Override
			public void getDataErrorListener(String errorMsg,
					boolean isHttpError) {
				// A network or server error stops both indicators but leaves page and the list
				// unchanged, so a later load-more retries the same page.
				onLoad();
				mHandle.sendEmptyMessageWhat(0);
			}
		}, mContext);

	}

	/**
	 * Ends both the pull-refresh and the load-more indicators; both callbacks of every request
	 * call it.
	 */
	final void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Requests the next page in the current scope; page already points one past the last
		// loaded page.
		getDyamic(loactionId);
	}

	/**
	 * Clears the rows and requests with the current loactionId; the toggle handler resets page
	 * before calling this.
	 */
	final void refreshView() {
		mSeekFriendsData.clear();
		getDyamic(loactionId);
	}
}
