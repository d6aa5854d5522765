/*
 * Lists one friend's track records, paged from "/user/friend/track". onCreate reads "friend_id",
 * binds the list in initView and requests page 0. Each load-more request asks for the current
 * page. Parsed entries are appended to mRecordList, which the adapter shares. A record returned
 * from MessageAddTrackRecordActivity is inserted at the top. onRefresh has an empty body.
 */
package com.sydenex.youche.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydenex.youche.R;
import com.sydenex.youche.adapter3.NoticeListAdapter;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.model.TripRecord;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanPostTrackRecord;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.FriendsXListView;
import com.sydenex.youche.view.LoadMoreRefreshListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class MessageCheckTrackRecordActivity extends AbstractActivity implements
		LoadMoreRefreshListener {
	/**
	 * The same list instance is handed to NoticeListAdapter, so it holds TripRecord items: added
	 * records go in at index 0, and paged ones are appended.
	 */
	ArrayList mRecordList = new ArrayList();

	NoticeListAdapter mRecordAdapter;

	Context mContext;
	FriendsXListView mRecordListView;

	private ImageView record_back;
	private ImageView record_add;

	LinearLayout null_data_layout;

	/**
	 * The page number sent as pn. It starts at 0 and increments after each reply whose "t" array
	 * parses, whether that array is empty or not.
	 */
	int page = 0;
	long firends_id;
	/**
	 * The request code for MessageAddTrackRecordActivity, matched again in onActivityResult.
	 */
	public static final int RequstCode_AddRecord = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagecheck_track);
		mContext = this;
		if (!getIntent().hasExtra("friend_id")) {
			dofinish();
		}
		firends_id = getIntent().getLongExtra("friend_id", -1);
		initView();
		getTrackRecord();
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		getTrackRecord();
	}

	private void getTrackRecord() {
		BeanPostTrackRecord request = new BeanPostTrackRecord();
		request.setActionName("/user/friend/track");
		request.setFriend_id(firends_id + "");
		request.setToken(UserPrefsHelper.getLastToken(mContext));
		request.setPn(page + "");
		ApiRequests.sendRegixRequest(request, new DataListener() {

			@Override
			public void getDataSucceedListener(JSONObject object) {
				// A reply without "t" returns here, before page advances and before onLoad runs.
				if (!object.has("t")) {
					return;
				}
				try {
					JSONArray trackArray = object.getJSONArray("t");
					if (trackArray.length() > 0) {
						// Load more is switched on only when the first page comes back non-empty.
						if (page == 0) {
							mRecordListView.enableLoadMore();
						}
						for (int i = 0; i < trackArray.length(); i++) {
							JSONObject temp = trackArray.getJSONObject(i);
							TripRecord record = new TripRecord();
							// Each entry maps "uid" to start time, "fid" to end time, "tr" to
							// title and "tt" to duration. A missing number becomes -1 and a
							// missing title an empty string.
							record.setStartTime(temp.has("uid") ? temp
									.getLong("uid") : -1);
							record.setEndTime(temp.has("fid") ? temp
									.getLong("fid") : -1);

							record.setTitle(temp.has("tr") ? temp
									.getString("tr") : "");

							record.setDuration(temp.has("tt") ? temp
									.getLong("tt") : -1);
							mRecordList.add(record);
						}
					} else {
						// An empty array ends paging. On page 0 the empty-state layout replaces
						// the list; on later pages the no-more-data footer is shown.
						mRecordListView.disableLoadMore();
						if (page == 0) {
							null_data_layout.setVisibility(View.VISIBLE);
							mRecordListView.setVisibility(View.GONE);
						}else{
							mRecordListView.showNoMoreData();
						}
					}
					page++;
				} catch (JSONException e) {
					onLoad();
					e.printStackTrace();
				}

				if (mRecordAdapter != null) {
					mRecordAdapter.notifyDataSetChanged();
				}
				onLoad();
			}

			@Override
			public void getDataErrorListener(String error, boolean isNetError) {
				onLoad();
			}

		}, mContext);
	}

	/**
	 * 初始化UI
	 */
	private void initView() {

		record_back = (ImageView) findViewById(R.id.record_back);
		record_add = (ImageView) findViewById(R.id.record_add);
		mRecordListView = (FriendsXListView) findViewById(R.id.record_track_listview);
		null_data_layout = (LinearLayout) findViewById(R.id.null_data_layout);
		mRecordListView.setupListView();
		mRecordAdapter = new NoticeListAdapter(mContext, mRecordList);
		mRecordListView.setAdapter(mRecordAdapter);
		mRecordListView.setPullLoadEnable(true);
		mRecordListView.setXListViewListener(this);
		/**
		 * 添加记录
		 */
		record_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext,
						MessageAddTrackRecordActivity.class);
				mIntent.putExtra("friend_id", firends_id);
				startActivityForResult(mIntent, RequstCode_AddRecord);
			}
		});

		record_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dofinish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with a "data" extra changes the list. The record goes in at index 0, and
		// the empty-state layout is hidden because the list now holds at least one item.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RequstCode_AddRecord:
				if (data.hasExtra("data")) {
					TripRecord mTripRecord = (TripRecord) data
							.getSerializableExtra("data");
					mRecordList.add(0, mTripRecord);
					if (mRecordList.size() > 0) {
						null_data_layout.setVisibility(View.GONE);
						mRecordListView.setVisibility(View.VISIBLE);
					}
					mRecordAdapter.notifyDataSetChanged();

				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Stops both the refresh and load-more indicators. It is called after each reply except one
	 * that lacks "t".
	 */
	final void onLoad() {
		mRecordListView.stopRefresh();
		mRecordListView.stopLoadMore();
	}
}
