/*
 * Shows the user's completed tasks in a list, fetched page by page from the "/mine/task/done"
 * action with the stored token. onCreate binds the shared mProcessedList to the adapter and asks
 * for the first page, and a scroll listener asks for more as the user nears the end. Each response
 * appends parsed entries to that list and refreshes the adapter. When a page comes back short, the
 * newcomer-task action is queried and its entries are appended after the tasks. The
 * inGetAddFriendInfo flag and the page counter are shared by these callbacks and decide whether,
 * and which, page is requested next.
 */
package com.sydenex.youche.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sydenex.youche.R;
import com.sydenex.youche.adapter3.SystemMessageAdapter;
import com.sydenex.youche.manger.SlidingNoAnimationActivity;
import com.sydenex.youche.model.Statistics;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.network.databean.BeanGetFriendsRequest;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.util.prefs.PrefsHelper;
import com.sydenex.youche.view.util.LoadingHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class MessageProcessedActivity extends SlidingNoAnimationActivity {

	// 已办列表数据
	ListView mProcessedListView;
	SystemMessageAdapter mProcessedBacklogAdapter;

	/**
	 * Single list shared by the adapter and both request callbacks; entries are only appended,
	 * never removed, so pages pile up in the order their responses arrive.
	 */
	ArrayList mProcessedList = new ArrayList();
	int page = 0;
	LoadingHandler myHandle;
	Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_message_activity);
		mContext = this;
		myHandle = new LoadingHandler(mContext);
		mProcessedListView = (ListView) findViewById(R.id.list_view);
		mProcessedBacklogAdapter = new SystemMessageAdapter(mContext, mProcessedList);
		mProcessedListView.setAdapter(mProcessedBacklogAdapter);
		// The first page is requested as soon as the adapter is bound; page starts at 0, so this
		// call sends pn "0".
		getProcessedTask();
		processed_back = (ImageView) findViewById(R.id.accept_refuse_back);
		processed_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dofinish();
			}
		});
		mProcessedListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// load the next page when scrolling stops near the end of the list
				if (scrollState == 0 && mProcessedList.size() - 3 < mProcessedListView.getLastVisiblePosition()) {
					// With 20 entries, 20 - 3 = 17, so a stop with the last visible position at 18
					// or 19 starts a load; the flag check inside getProcessedTask makes repeated
					// stops harmless while a request runs.
					getProcessedTask();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}

		});
	}

	private ImageView processed_back;

	private float x1 = 0;
	private float x2 = 0;
	private float y1 = 0;
	private float y2 = 0;

	boolean inGetAddFriendInfo = false;

	final void getProcessedTask() {
		// The flag keeps a second request from starting while one is in flight. It is cleared only
		// after a full page, a reply without a page or an error, so once the last page is reached
		// it stays set and scrolling never requests again.
		if (!inGetAddFriendInfo) {
			// The handler gets 3 before each request, and every path that finishes loading sends
			// it 0.
			myHandle.sendEmptyMessageWhat(3);
			inGetAddFriendInfo = true;
			BeanGetFriendsRequest bean = new BeanGetFriendsRequest();
			bean.setActionName("/mine/task/done");
			// The page number is sent as a string; the first call sends "0", and each later call
			// sends the next page.
			bean.setPn(new StringBuilder(String.valueOf(page)).toString());
			bean.setToken(UserPrefsHelper.getLastToken(mContext));
			ApiRequests.sendRegixRequest(bean, new DataListener() {
				@Override
				public void getDataSucceedListener(JSONObject response_string) {
					if (response_string.has("t")) {
						try {
							JSONArray userInfo = response_string.getJSONArray("t");
							for (int i = 0; i < userInfo.length(); i++) {
								JSONObject item = userInfo.getJSONObject(i);
								Statistics statistics = new Statistics();
								// A key missing from an item gives -1 for numeric fields and ""
								// for text fields, so a partial item is still added.
								statistics.setStartTime(item.has("id") ? item.getLong("id") : -1);
								statistics.setCount(item.has("tt") ? item.getInt("tt") : -1);
								statistics.setEndTime(item.has("uid") ? item.getLong("uid") : -1);
								statistics.setUpdateTime(item.has("fid") ? item.getLong("fid") : -1);
								statistics.setLabel(item.has("am") ? item.getString("am") : "");
								statistics.setTotal(item.has("at") ? item.getLong("at") : -1);
								statistics.setUnit(item.has("un") ? item.getString("un") : "");
								statistics.setTag(item.has("up") ? item.getString("up") : "");
								statistics.setSortOrder(item.has("s") ? item.getInt("s") : -1);
								// Task entries get flag 2 and newcomer entries get flag 3, so the
								// two kinds stay distinguishable in the shared list.
								statistics.setFlag(2);
								mProcessedList.add(statistics);
							}
							// a short page means the last page; then load the newcomer tasks
							if (userInfo.length() != 10) {
								getNewComerTask();
							} else {
								inGetAddFriendInfo = false;
								myHandle.sendEmptyMessageWhat(0);
							}
						} catch (JSONException e) {
							myHandle.sendEmptyMessageWhat(0);
							e.printStackTrace();
						}
						if (mProcessedBacklogAdapter != null) {
							mProcessedBacklogAdapter.notifyDataSetChanged();
						}
						// The page advances whenever the response has "t", even if parsing failed
						// partway. A response without "t" leaves the page unchanged and ends the
						// loading, so a later scroll asks again.
						page++;
					} else {
						inGetAddFriendInfo = false;
						myHandle.sendEmptyMessageWhat(0);
					}
				}

				@Override
				public void getDataErrorListener(String errorinfo, boolean isAutherHttp) {
					inGetAddFriendInfo = false;
					myHandle.sendEmptyMessageWhat(0);
				}

			}, mContext);
		}
	}

	final void getNewComerTask() {
		// A plain Bean carries no page number; this runs after a short page, and because the flag
		// is left set it is not reached again by scrolling.
		Bean b = new Bean();
		b.setActionName("/mine/task/novice");
		b.setToken(UserPrefsHelper.getLastToken(mContext));
		ApiRequests.sendRegixRequest(b, new DataListener() {
			@Override
			public void getDataSucceedListener(JSONObject response_string) {
				try {
					// A status other than 0 adds nothing, but the adapter is still refreshed and
					// the handler still gets 0.
					if (response_string.getInt("status") == 0) {
						String mMark = response_string.getString("mark");
						// The raw mark string is saved to preferences before parsing, even when
						// none of its characters yields an entry.
						PrefsHelper.setNewcomerTask(mContext, response_string.getString("mark"));
						// each character after the first two is a task's state; "0" is skipped
						for (int i = 0; i < mMark.length(); i++) {
							if (i != 0 && i != 1 && !new StringBuilder(String.valueOf(mMark.charAt(i))).toString().equals("0")) {
								Statistics statistics = new Statistics();
								statistics.setLevel(i);
								// For a mark of "1120", indices 0 and 1 are skipped, index 2 gives
								// an entry with level 2 and grade 2, and index 3 is skipped for
								// its "0".
								statistics.setGrade(Integer.parseInt(new StringBuilder(String.valueOf(mMark.charAt(i))).toString()));
								statistics.setFlag(3);
								mProcessedList.add(statistics);
							}
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (mProcessedBacklogAdapter != null) {
					mProcessedBacklogAdapter.notifyDataSetChanged();
				}
				myHandle.sendEmptyMessageWhat(0);
			}

			@Override
			public void getDataErrorListener(String errorinfo, boolean isAutherHttp) {
				// On error nothing is added and the flag from getProcessedTask stays set, so
				// scrolling requests no further pages.
				myHandle.sendEmptyMessageWhat(0);
			}
		}, mContext);
	}

}
