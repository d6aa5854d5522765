/*
 * Shows a to-do list built from mEventSolveList, a list of Statistics items marked by flag: 0 for
 * a seller whose status is 0, 1 for profile completion, 2 for server tasks and 3 for newcomer
 * tasks. initIsSeller starts the load chain. It either adds a flag-0 item and requests tasks
 * directly, or calls getPerfectData(true), which then requests tasks. Task pages load through
 * getAddFriendsRequest on scroll, and a page shorter than 10 hands over to getNewComerTask.
 * onActivityResult reloads or edits parts of the list when child screens return. LoadingHandler
 * gets message 3 before loading and message 0 when a request chain ends.
 */
package com.sydenex.youche.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.adapter3.MessageBacklogAdapter;
import com.sydenex.youche.model.Statistics;
import com.sydenex.youche.manger.SlidingNoAnimationActivity;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.network.databean.BeanGetFriendsRequest;
import com.sydenex.youche.network.databean.BeanSumbitUserData;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.util.prefs.PrefsHelper;
import com.sydenex.youche.view.util.LoadingHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageBacklogActivity extends SlidingNoAnimationActivity {
	Context mContext;
	/**
	 * Request codes for child screens; the ones matched in onActivityResult decide which part of
	 * the list is reloaded.
	 */
	public static final int REQUEST_CODE_MYCAR = 2001;

	public static final int REQUEST_CODE_MYLOVE = 2002;

	public static final int REQUEST_CODE_RemindPerfectName = 2003;

	public static final int REQUEST_CODE_ISV = 2004;

	public static final int REQUEST_CODE_AddFriend = 2005;

	public static final int REQUEST_CODE_UserInfo = 2006;

	public static final int REQUEST_CODE_AddDynamic = 2007;

	public static final int REQUEST_CODE_SendCard = 2008;

	public static final int RequstCode_AddV = 10;


	MessageBacklogAdapter mBacklogAdapter;
	ListView mBacklogListView;
	/**
	 * The adapter holds this same list, so each change here is shown after notifyDataSetChanged.
	 */
	ArrayList<Statistics> mEventSolveList = new ArrayList<Statistics>();

    /**
     * Page number sent as "pn"; it advances after every successful response that has a "t" array,
     * including one that failed to parse.
     */
    int page = 0;

	private float x1 = 0;
	private float x2 = 0;
	private float y1 = 0;
	private float y2 = 0;

	/**
	 * Blocks overlapping task requests. It is cleared only on a full page or a network error, so
	 * after a short page, a parse error or a response without "t", scrolling requests no more
	 * pages.
	 */
	boolean inGetAddFriendInfo = false;

	final void getAddFriendsRequest() {
		if (!inGetAddFriendInfo) {
			inGetAddFriendInfo = true;
			BeanGetFriendsRequest beanAddFriendsRequest = new BeanGetFriendsRequest();
			beanAddFriendsRequest.setActionName("/mine/task/todo");
			beanAddFriendsRequest.setPn(page + "");

			beanAddFriendsRequest.setToken(UserPrefsHelper.getLastToken(mContext));
			ApiRequests.sendRegixRequest(beanAddFriendsRequest, new DataListener() {
				@Override
				public void getDataSucceedListener(JSONObject datatop) {
					if (datatop.has("t")) {
						try {
							JSONArray dataArray = datatop.getJSONArray("t");
							if (dataArray.length() > 0) {
								for (int i = 0; i < dataArray.length(); i++) {
									JSONObject tempObject = dataArray.getJSONObject(i);
									Statistics model = new Statistics();
									// Missing numeric fields become -1 and missing string fields
									// become "", so a partial entry still produces an item.
									model.setStartTime(tempObject.has("id") ? tempObject.getLong("id") : -1);
									model.setCount(tempObject.has("tt") ? tempObject.getInt("tt") : -1);
									model.setEndTime(tempObject.has("uid") ? tempObject.getLong("uid") : -1);
									model.setUpdateTime(tempObject.has("fid") ? tempObject.getLong("fid"): -1);
									model.setName(tempObject.has("fn") ? tempObject.getString("fn") : "");
									model.setLabel(tempObject.has("am") ? tempObject.getString("am") : "");
									model.setTotal(tempObject.has("at") ? tempObject.getLong("at") : -1);
									model.setUnit(tempObject.has("un") ? tempObject.getString("un") : "");
									model.setTag(tempObject.has("up") ? tempObject.getString("up") : "");
									model.setMemo(tempObject.has("p")?tempObject.getString("p"):"");
									model.setFlag(2);
									// Only tt codes 1, 2, 3, 5, 6 and 7 are listed; e.g. an entry
									// with tt 4 is dropped but still counts toward the page
									// length.
									if(model.getCount()==1||model.getCount()==2||model.getCount()==3||
											model.getCount()==5||model.getCount()==6||model.getCount()==7){
										mEventSolveList.add(model);
									}
								}
							}
							// 不足一页时表示已取完，接着加载新手任务
							if (dataArray.length() != 10) {
								getNewComerTask();
							}else {
								myHandle.sendEmptyMessageWhat(0);
								inGetAddFriendInfo = false;
							}
						}catch (JSONException e) {
								myHandle.sendEmptyMessageWhat(0);
								e.printStackTrace();
						}
						if (mBacklogAdapter != null) {
							mBacklogAdapter.notifyDataSetChanged();
						}
						page++;
					}

				}
				@Override
				public void getDataErrorListener(String code, boolean flag) {
                    inGetAddFriendInfo = false;
					myHandle.sendEmptyMessageWhat(0);
				}
			}, mContext);
		}
	}
	/**
	 * 获得后台新手任务
	 */
	 final void getNewComerTask() {
		Bean bean=new Bean();
		bean.setActionName("/mine/task/novice");
		bean.setToken(UserPrefsHelper.getLastToken(mContext));
		ApiRequests.sendRegixRequest(bean, new DataListener() {
			
			@Override
			public void getDataSucceedListener(JSONObject datatop) {
				try {
					if (datatop.getInt("status")==0) {
						//先去掉列表中原有的新手任务，再按mark重新添加到末尾
						ArrayList<Statistics> tempItems=new ArrayList<Statistics>();
						for (Statistics item:mEventSolveList) {
							tempItems.add(item);
						}
						mEventSolveList.clear();
						for (int j = 0; j < tempItems.size(); j++) {
							if (tempItems.get(j).getFlag()!=3) {
								mEventSolveList.add(tempItems.get(j));
							}
						}
						String flag=datatop.getString("mark");
						// The raw mark string is also stored in preferences.
						PrefsHelper.setNewcomerTask(mContext,datatop.getString("mark"));
						// Positions 0 and 1 are skipped, and each later position whose character
						// is '0' adds a flag-3 item with that index as its level; e.g. "1101" adds
						// one item with level 2.
						for (int i = 0; i < flag.length(); i++) {
							if (i==0||i==1 ||!(flag.charAt(i)+"").equals("0")) {
								continue;
							}
							Statistics model = new Statistics();
							model.setLevel(i);
							model.setFlag(3);
							mEventSolveList.add(model);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (mBacklogAdapter != null) {
					mBacklogAdapter.notifyDataSetChanged();
				}
				myHandle.sendEmptyMessageWhat(0);
			}
			
			@Override
			public void getDataErrorListener(String code, boolean flag) {
				myHandle.sendEmptyMessageWhat(0);
			}
		}, mContext);
	}



	/**
	 * 获取用户的完善信息
	 */
	private void getPerfectData(final boolean isFirst){
		Bean bean = new Bean();
		bean.setActionName("/mine/task/2.0/completion");
		bean.setToken(UserPrefsHelper.getLastToken(mContext));
		ApiRequests.sendRegixRequest(bean, new DataListener() {

			@Override
			public void getDataSucceedListener(JSONObject datatop) {

				Statistics perfectItem=new Statistics();
				try {
					if (datatop.getInt("status")==0) {
						if (!isFirst && !mEventSolveList.isEmpty() && mEventSolveList.get(0).getFlag()==1) {
							// A refresh removes the completion item from index 0 when it is there.
							mEventSolveList.remove(0);
						}
						// A percentage below 1 puts the completion item at index 0 and stores the
						// value; at 1 or above no item is added, so a refresh that removed the old
						// one leaves none.
						if (datatop.getDouble("percentage")<1) {
							perfectItem.setScore((float)datatop.getDouble("percentage"));
							PrefsHelper.setPerfectData(mContext, (float)datatop.getDouble("percentage"));
							perfectItem.setFlag(1);
							mEventSolveList.add(0,perfectItem);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}


				if (mBacklogAdapter != null) {
					mBacklogAdapter.notifyDataSetChanged();
				}
				// Only the first load continues to the task list; the error callback always calls
				// getAddFriendsRequest, even on a refresh.
				if (isFirst) {
					getAddFriendsRequest();
				}
			}

			@Override
			public void getDataErrorListener(String code, boolean flag) {
				getAddFriendsRequest();
			}
		}, mContext);
	}

	LoadingHandler myHandle;
	/**
	 * 根据用户类型和状态决定先加载哪些待办
	 */
	private void initIsSeller() {
		myHandle.sendEmptyMessageWhat(3);
		// A seller whose status is 0 gets only the flag-0 item and skips the completion request.
		if (UserPrefsHelper.getDetailInfo(mContext).getUserType().equals("seller")) {
				if (UserPrefsHelper.getDetailInfo(mContext).getSellerStatus() == 0) {
					Statistics model = new Statistics();
					model.setFlag(0);
					mEventSolveList.add(model);
					getAddFriendsRequest();
				} else {
					getPerfectData(true);
				}
		} else {
			getPerfectData(true);
		}
	}

	final void reBack() {
		setResult(RESULT_OK, new Intent());
		dofinish();
	}



	private TextView message_title_backlog_add;
	private ImageView message_title_backlog_back;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		myHandle = new LoadingHandler(mContext);
		setContentView(R.layout.activity_messagebacklog);

		mBacklogAdapter = new MessageBacklogAdapter(this, mEventSolveList);
		mBacklogListView = (ListView) findViewById(R.id.message_backlog_list);
		mBacklogListView.setAdapter(mBacklogAdapter);

		initIsSeller();

		message_title_backlog_add = (TextView)findViewById(R.id.message_title_backlog_addtract);
		message_title_backlog_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,MessageProcessedActivity.class);
				startActivity(intent);
			}
		});

		message_title_backlog_back = (ImageView)findViewById(R.id.message_title_backlog_back);
		message_title_backlog_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reBack();
			}
		});

		mBacklogListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Loads the next page when scrolling stops within the last three rows; e.g.
					// with 20 items, last visible position 18 gives 17 < 18 and triggers a
					// request.
					if (mEventSolveList.size()-3<mBacklogListView.getLastVisiblePosition()) {
						getAddFriendsRequest();
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		});
	}



	/**
	 * 提交个人信息到服务器
	 */
	private void sumbitAll(final String carid,String loveCars) {
		myHandle.sendEmptyMessageWhat(3);
		BeanSumbitUserData userData=new BeanSumbitUserData();
		userData.setToken(UserPrefsHelper.getLastToken(mContext));
		userData.setMy_car(carid);
		userData.setLove_car(loveCars);
		// The login role picks the endpoint: "seller" posts to the seller path and every other
		// role posts to the buyer path.
		if (UserPrefsHelper.getLoginInfo(mContext).getRole().equals("seller")) {
			userData.setActionName("/user/info/seller");
		}else {
			userData.setActionName("/user/info/buyer");
		}
		ApiRequests.sendRequest(userData, 2, new DataListener() {
			
			@Override
			public void getDataSucceedListener(JSONObject datatop) {
				try {
					if (datatop.getInt("status")==0) {
						// A non-empty carid removes the first flag-3 item with level 1; otherwise
						// the first one with level 0 goes. The break stops after one removal and
						// avoids indexing past the shifted list.
						for (int i = 0; i < mEventSolveList.size(); i++) {
							//移除已完成的对应新手任务
							if (!carid.equals("")) {
								if (mEventSolveList.get(i).getFlag()==3&&mEventSolveList.get(i).getLevel()==1) {
									mEventSolveList.remove(i);
									break;
								}
							}else {
								if (mEventSolveList.get(i).getFlag()==3&&mEventSolveList.get(i).getLevel()==0) {
									mEventSolveList.remove(i);
									break;
								}
							}
						}
					}
					mBacklogAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				myHandle.sendEmptyMessageWhat(0);
			}
			
			@Override
			public void getDataErrorListener(String code, boolean flag) {
				myHandle.sendEmptyMessageWhat(0);
			}
		}, mContext);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RequstCode_AddV:
				// The integer in this extra is used directly as the list index to remove.
				if (data.hasExtra("possion")) {
					int poss=(int)data.getSerializableExtra("possion");
					mEventSolveList.remove(poss);
					mBacklogAdapter.notifyDataSetChanged();
				}
				break;
			case REQUEST_CODE_MYCAR:
				if (data.hasExtra("carId")) {
					sumbitAll(data.getStringExtra("carId"),"");
				}
				break;
			case REQUEST_CODE_MYLOVE:
				// Joined with commas and no trailing separator, e.g. ["a","b"] becomes "a,b". A
				// null or empty list submits nothing.
				ArrayList<String> loveArrayList = data.getStringArrayListExtra("carlist");
				if (loveArrayList!=null&&loveArrayList.size()!=0) {
					String loveCars = "";
					//将抓到的数据转化为字符串
					for (int j = 0; j < loveArrayList.size(); j++) {
						if (j==loveArrayList.size()-1) {
							loveCars+=loveArrayList.get(j);//加到最后不加","
						}else {
							loveCars+=loveArrayList.get(j)+",";
						}

					}
					sumbitAll("", loveCars);//提交服务器
				}
				break;
			// These codes only rebuild the newcomer tasks. REQUEST_CODE_UserInfo instead refreshes
			// the completion item with isFirst false, so no task page is requested.
			case REQUEST_CODE_RemindPerfectName:
				getNewComerTask();
				break;
			case REQUEST_CODE_AddFriend:
				getNewComerTask();
				break;
			case REQUEST_CODE_UserInfo:
				getPerfectData(false);
				break;
			case REQUEST_CODE_AddDynamic:
				getNewComerTask();
				break;
			case REQUEST_CODE_SendCard:
				getNewComerTask();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Routes the first press of the back key through reBack, so the caller gets RESULT_OK just
		// as with the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			reBack();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	

}
