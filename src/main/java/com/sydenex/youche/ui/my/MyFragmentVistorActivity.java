/*
 * Shows a paged list of the people who visited the current user, fetched from the "/mine/visitor"
 * action. onCreate wires the list view and the adapter around the shared mVistorListData list,
 * then requests page 0. Each successful response turns the "v" array into Booking objects, appends
 * them to that list, advances page and notifies the adapter. onLoadMore requests the next page.
 * onLoad closes the list's refresh and load-more indicators after every request.
 */
package com.sydenex.youche.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.model.BrandInfo;
import com.sydenex.youche.model.Booking;
import com.sydenex.youche.model.CarInfo;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanGetFriendsRequest;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.FriendsXListView;
import com.sydenex.youche.view.LoadMoreRefreshListener;
import com.sydenex.youche.ui.MainUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class MyFragmentVistorActivity extends AbstractActivity implements
		LoadMoreRefreshListener {
	Context mContext;
	FriendsXListView mVistorListView;
	/**
	 * The adapter is built on this same list instance, so rows appended here appear after
	 * notifyDataSetChanged without being handed over again.
	 */
	ArrayList mVistorListData = new ArrayList();
	MyFragmentVistorAdapter mVistorAdapter;
	LinearLayout null_data_layout;
	/**
	 * Sent as the "pn" parameter; starts at 0 and goes up by one after each response that parses
	 * without error, empty responses included.
	 */
	int page = 0;
	private ImageView back;

	/**
	 * Sends the token, the action name and the current page; the callback below fills the shared
	 * list and updates the list view's footer state.
	 */
	private void getVistorData() {
		BeanGetFriendsRequest mBeanGetFriendsRequest = new BeanGetFriendsRequest();
		mBeanGetFriendsRequest.setToken(UserPrefsHelper
				.getLastToken(mContext));
		mBeanGetFriendsRequest.setActionName("/mine/visitor");
		mBeanGetFriendsRequest.setPn(page + "");
		ApiRequests.sendRegixRequest(mBeanGetFriendsRequest,
				new DataListener() {
					@Override
					public void getDataSucceedListener(JSONObject jsonObject) {
						if (jsonObject.has("v")) {
							try {
								JSONArray Jarray = jsonObject.getJSONArray("v");

								if (Jarray.length() > 0) {
									// Load-more is enabled only once the first page has returned
									// rows.
									if (page == 0) {
										mVistorListView.enableLoadMore();
									}
									for (int i = 0; i < Jarray.length(); i++) {
										JSONObject object = Jarray
												.getJSONObject(i);
										Booking vistor = new Booking();

										// The JSON keys are stored in Booking setters whose names
										// differ from the data; the adapter reads them back
										// through the matching getters. Missing keys fall back to
										// 0, -1 or "", so with no "sex" key adults becomes -1 and
										// the adapter hides the gender icon.
										vistor.setChildren(object.has("v") ? object.getInt("v") : 0);
										vistor.setId(object.has("fid") ? object.getLong("fid") : -1);
										vistor.setStartDate(object.has("fn")? object.getString("fn") : "");
										vistor.setNote(object.has("p") ? object.getString("p")	: "");
										vistor.setEndDate(object.has("r") ? object.getString("r") : "");
										vistor.setAdults(object.has("sex") ? object.getInt("sex") : -1);
										vistor.setRemark(object.has("ln") ? object.getString("ln") : "");

										// getString yields "null" for a JSON null, so this test
										// skips absent, null and empty "cn" values before reading
										// it as an array; only the first car in it is kept.
										if (object.has("cn") && !object.getString("cn").equals("null")&& !object.getString("cn").equals("")) {
											JSONArray cnArray = object.getJSONArray("cn");
											if (cnArray.length() > 0) {
												JSONObject CarObject = cnArray.getJSONObject(0);
												CarInfo Car = new CarInfo("", CarObject.getString("n"), "", "", CarObject.getString("i"), CarObject.getString("bi"));
												vistor.setGuest(Car);
											}
										}
										
										vistor.setStatus(object.has("o") ? object.getInt("o") : -1);
										
										// "bn" can be missing, "null" or empty; the visitor is
										// listed all the same.
										if (object.has("bn") && !object.getString("bn").equals("null")&& !object.getString("bn").equals("")) {
											// Every element of "bn" becomes a BrandInfo built from
											// its "n" and "i", with "" for either key when it is
											// missing.
											List<BrandInfo> rooms = new ArrayList();
											JSONArray rnArray = object.getJSONArray("bn");
											for(int j = 0 ; j < rnArray.length() ; ++j){
												JSONObject bnObject = rnArray.getJSONObject(j);
												BrandInfo brand = new BrandInfo("",bnObject.has("n") ? bnObject.getString("n") : "","",bnObject.has("i") ? bnObject.getString("i") :"");
												rooms.add(brand);
											}
											vistor.setRooms(rooms);
										}
										vistor.setNights(object.has("s") ? object.getInt("s") : -1);
										// "vt" is read as seconds; the adapter multiplies it by
										// 1000 before formatting.
										vistor.setBookTime(object.has("vt") ? object.getLong("vt") :-1);
										vistor.setQuantity(object.has("t") ? object.getInt("t") : -1);
										mVistorListData.add(vistor);
									}
									

								} else {
									// An empty page ends paging. On page 0 the empty-data layout
									// replaces the list; on later pages the list shows its
									// no-more-data footer instead.
									mVistorListView.disableLoadMore();
									if (page == 0) {
										null_data_layout.setVisibility(View.VISIBLE);
										mVistorListView.setVisibility(View.GONE);
									} else {
										mVistorListView.showNoMoreData();
									}

								}
								// Skipped when parsing throws, so a failed page is requested again
								// on the next load-more.
								page++;

							} catch (JSONException e) {
								onLoad();
								e.printStackTrace();
							}

							if (mVistorAdapter != null) {
								mVistorAdapter.notifyDataSetChanged();
							}
							// Runs after the catch as well, so the indicators close on both
							// success and parse failure.
							onLoad();
						}
					}

					@Override
					public void getDataErrorListener(String message, boolean flag) {
						onLoad();

					}
				}, mContext);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imageshow);

		mContext = this;
		// The views must exist before the request, because the response callback uses
		// mVistorListView and null_data_layout.
		initListView();
		getVistorData();
	}

	private void initListView() {
		mVistorListView = (FriendsXListView) findViewById(R.id.friendslist);
		mVistorAdapter = new MyFragmentVistorAdapter(mContext, mVistorListData);
		null_data_layout = (LinearLayout) findViewById(R.id.null_data_layout);
		mVistorListView.setupListView();
		mVistorListView.setAdapter(mVistorAdapter);
		mVistorListView.setPullLoadEnable(true);
		mVistorListView.setXListViewListener(this);
		mVistorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is shifted down by one before indexing, so row 1 maps to
				// mVistorListData index 0. The stored id, name ("fn") and "r" value are passed on.
				MainUtil.gotoUserInfo(mContext,((Booking) mVistorListData.get(position - 1)).getId(),
						((Booking) mVistorListData.get(position - 1))
								.getStartDate(),
						((Booking) mVistorListData.get(position - 1))
								.getEndDate());

			}
		});
		back = (ImageView) findViewById(R.id.imgae_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dofinish();
			}
		});
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Requests whatever page the last successful response left in page.
		getVistorData();
	}

	final void onLoad() {
		mVistorListView.stopRefresh();
		mVistorListView.stopLoadMore();

	}

}
