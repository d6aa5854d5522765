/*
 * Shows the settings screen for one chat partner. onCreate reads the "user_id" extra, binds the
 * views in initView, then getUserInfo fetches "/user/info/<id>", stores the result through
 * FriendDao and calls insetData to fill the header, badges and friend buttons. The do-not-disturb
 * switch flips isNewMessage, sends the matching "/user/chat/set" request and mirrors the choice
 * locally with updateMessageRemind. Deleting goes through a confirm dialog to delectFriends, which
 * on status 0 rewrites the stored record and leaves via reback with RESULT_OK; the back button
 * leaves with RESULT_CANCELED.
 */
package com.sydenex.youche.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.database.FriendDao;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.manger.SlidingNoAnimationActivity;
import com.sydenex.youche.model.CarInfo;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.network.databean.BeanPostFriend;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.RegionBrandData;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.dialog.PromptDialog;
import com.sydenex.youche.view.util.LoadingHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageChatSettingActivity extends SlidingNoAnimationActivity {

	Context mContext;

	/**
	 * UI
	 */
	private ImageView friends_touxiang;
	private ImageView friends_sexshow;
	private ImageView friends_vshow;
	private ImageView buycar_image;
	
	private TextView friends_name;
	private TextView buy_car_info;
	
	private LinearLayout buycar_layout;
	private ProgressBar friends_touxiang_bar;
	private TextView message_click_delect_friends;//删除好友
	private TextView message_click_add_friends;//添加好友
	private ScrollView mScrollView;
	ImageView new_message_iv;
	private ImageView setting_back;

	/**
	 * Dao
	 */
	FriendDao dbManagerFriend;

	/**
	 * 展示用户数据
	 */
	Product mUserDetailsInfoDTO;
	/**
	 * Gets what-code 3 before the delectFriends and getUserInfo requests, and 0 when they end, on
	 * both the success and the error path.
	 */
	LoadingHandler handle;
	long user_id;
	/**
	 * Holds the state of the new_message_iv switch: true shows ic_btn_on, false shows ic_btn_off.
	 * initView seeds it from FriendDao.
	 */
	boolean isNewMessage = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagesetting);
		mContext = this;
		dbManagerFriend = new FriendDao(mContext);
		handle = new LoadingHandler(mContext);

		if (!getIntent().hasExtra("user_id")) {
			dofinish();
		}

		// With no extra this falls back to -1, and getUserInfo then sends nothing because it only
		// runs for positive ids.
		user_id = getIntent().getLongExtra("user_id", -1);
		initView();
		// Must come after initView, because the success callback calls insetData, which writes
		// into the views bound there.
		getUserInfo(user_id);

	}

	/**
	 * Sends the friend-removal request for user_id with request type 3 and the last saved token.
	 * On status 0 it loads the stored SearchCriteria for that id, or creates one, and resets it:
	 * max mileage becomes the id, filter type 0, min mileage -1 and an empty remark. It then
	 * removes the prefs entry keyed by its region, saves the record and returns RESULT_OK. Any
	 * other status leaves the screen open. Message 0 is sent on every path, including a
	 * JSONException.
	 */
	final void delectFriends(final long user_id) {
		handle.sendEmptyMessageWhat(3);
		BeanPostFriend bean = new BeanPostFriend();
		bean.setFriend_id(user_id + "");
		bean.setActionName("/user/friend");
		bean.setToken(UserPrefsHelper.getLastToken(mContext));
		ApiRequests.sendRequest(bean, 3,
				new DataListener() {

					@Override
					public void getDataSucceedListener(JSONObject object) {
						try {
							int status = object.getInt("status");
							if (status == 0) {
								ToastUtil.showToast(mContext, "删除成功",
										0);
								SearchCriteria careteria = dbManagerFriend
										.getFriendByUserId(user_id);
								if (careteria == null) {
									careteria = new SearchCriteria();
								}
								careteria.setMaxMileage(user_id);
								careteria.setFilterType(0);
								careteria.setMinMileage(-1);
								careteria.setRemark("");
								// The region is read before any change to it. When getUserInfo
								// stored this user, it holds the md5 of the id.
								UserPrefsHelper.removeFriend(
										careteria.getRegion(), mContext);
								dbManagerFriend.saveFriend(careteria);
								reback(true);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						handle.sendEmptyMessageWhat(0);

					}

					@Override
					public void getDataErrorListener(String error,
							boolean isNetError) {
						handle.sendEmptyMessageWhat(0);

					}

				}, mContext);
	}

	/**
	 * Posts "/user/chat/set" with chat type 1 and no chat_setting. postMessageNotifacation sends
	 * the same request but adds chat_setting "1". This one runs when the switch turns on. Only a
	 * status-0 reply gives feedback (a toast), and errors are ignored.
	 */
	final void delectMessageNotifacation(final long user_id) {
		BeanPostFriend bean = new BeanPostFriend();
		bean.setActionName("/user/chat/set");
		bean.setChat_type("1");
		bean.setToken(UserPrefsHelper.getLastToken(mContext));
		bean.setChat_id(user_id + "");
		ApiRequests.sendRequest(bean, 3,
				new DataListener() {

					@Override
					public void getDataSucceedListener(JSONObject object) {
						try {
							int status = object.getInt("status");
							if (status == 0) {
								ToastUtil.showToast(mContext, "通知设置成功",
										0);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void getDataErrorListener(String error,
							boolean isNetError) {
					}

				}, mContext);
	}

	/**
	 * Runs only for a positive id. parseUserInfo turns the reply's "userinfo" object into a
	 * Product, whose fields are copied into the SearchCriteria stored under getSaleTime, the same
	 * id later passed to delectFriends. If "userinfo" is missing, the JSONException skips the
	 * store and mUserDetailsInfoDTO keeps its previous value. That value is null on first load,
	 * and insetData checks for it. insetData runs after every success reply.
	 */
	private void getUserInfo(final long user_id) {
		if (user_id > 0) {
			handle.sendEmptyMessageWhat(3);
			Bean info_bean = new Bean();
			info_bean.setToken(UserPrefsHelper.getLastToken(mContext));
			info_bean.setActionName("/user/info/" + user_id);
			ApiRequests.sendRegixRequest(info_bean, new DataListener() {

				@Override
				public void getDataSucceedListener(JSONObject object) {
					try {
						JSONObject userinfo = object
								.getJSONObject("userinfo");

						mUserDetailsInfoDTO = UserPrefsHelper
								.parseUserInfo(userinfo);

						/**
						 * 把数据存入数据库
						 */
						SearchCriteria careteria = dbManagerFriend
								.getFriendByUserId(mUserDetailsInfoDTO
										.getSaleTime());
						if (careteria == null) {
							careteria = new SearchCriteria();
						}
						careteria.setBrand(mUserDetailsInfoDTO.getBarcode());
						careteria.setMaxMileage(mUserDetailsInfoDTO.getSaleTime());
						// The region is the md5 of the id's decimal string; for id 42 the string
						// "42" is hashed. delectFriends later uses this value as the prefs key.
						careteria.setRegion(CommonUtils
								.md5(mUserDetailsInfoDTO.getSaleTime() + ""));
						careteria.setColor(mUserDetailsInfoDTO.getPhone());
						careteria.setSortType(mUserDetailsInfoDTO.getWidth());
						careteria.setPageIndex(mUserDetailsInfoDTO.getSex());
						careteria.setModel(mUserDetailsInfoDTO.getSku());
						careteria.setKeyword(String.valueOf(mUserDetailsInfoDTO.getGrade()));
						careteria.setKeyword(mUserDetailsInfoDTO.getNote());
						dbManagerFriend.saveFriend(careteria);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					handle.sendEmptyMessageWhat(0);
					insetData();
				}

				@Override
				public void getDataErrorListener(String error, boolean isNetError) {
					handle.sendEmptyMessageWhat(0);

				}

			}, mContext);
		}
	}

	private float x1 = 0;
	private float x2 = 0;

	private float y1 = 0;
	private float y2 = 0;

	private void initView() {
		friends_touxiang_bar = (ProgressBar) findViewById(R.id.friends_touxiang_bar);

		// 头像
		friends_touxiang = (ImageView) findViewById(R.id.friends_touxiang);
		friends_name = (TextView) findViewById(R.id.friends_name);
		friends_sexshow = (ImageView) findViewById(R.id.friends_sexshow);
		friends_vshow = (ImageView) findViewById(R.id.friends_vshow);
		buycar_layout = (LinearLayout) findViewById(R.id.buycar_layout);
		buycar_image = (ImageView) findViewById(R.id.buycar_image);
		buy_car_info = (TextView) findViewById(R.id.buy_car_info);
		new_message_iv= (ImageView) findViewById(R.id.new_message_iv);
		message_click_add_friends = (TextView) findViewById(R.id.message_click_add_friends);

		message_click_delect_friends = (TextView) findViewById(R.id.message_click_delect_friends);
		setting_back = (ImageView) findViewById(R.id.setting_back);
		setting_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			reback(false);
			}
		});
		
		new_message_iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Turning the switch off (true to false) calls postMessageNotifacation and stores
				// remind flag 1. Turning it on calls delectMessageNotifacation and stores 0. The
				// icon and the flag change at once, before the server replies.
				if(isNewMessage)
				{
					isNewMessage=false;
					new_message_iv.setImageResource(R.drawable.ic_btn_off);
					postMessageNotifacation(user_id);
					dbManagerFriend.updateMessageRemind(user_id, 1);
				}else{
					isNewMessage=true;
					new_message_iv.setImageResource(R.drawable.ic_btn_on);
					delectMessageNotifacation(user_id);
					dbManagerFriend.updateMessageRemind(user_id, 0);
				}
			}
		});
		// The initial state comes from the local store through isNotFriend for this id, read
		// before any profile request is sent.
		isNewMessage = dbManagerFriend.isNotFriend(user_id);
		if(isNewMessage)
		{
			new_message_iv.setImageResource(R.drawable.ic_btn_on);
		}else{
			new_message_iv.setImageResource(R.drawable.ic_btn_off);
		}
		mScrollView = (ScrollView) findViewById(R.id.setting_scrollView);
	}


	/**
	 * Does nothing while mUserDetailsInfoDTO is null. getSku is loaded as the avatar and
	 * getBarcode is the name. getSex picks the badge: 0 female, 1 male, any other value hides it.
	 * getWidth 1 shows the V badge. Depth 2 with a non-empty car list shows the first car's
	 * display name and its brand logo; any other case hides the car row.
	 */
	final void insetData() {

		if (mUserDetailsInfoDTO != null) {

			ImageHelper.displayImage(mContext, mUserDetailsInfoDTO.getSku(),
					friends_touxiang, true, 50,
					friends_touxiang_bar);
			friends_touxiang.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			friends_name.setText(mUserDetailsInfoDTO.getBarcode());

			if (mUserDetailsInfoDTO.getSex() == 0) {
				friends_sexshow.setVisibility(View.VISIBLE);
				friends_sexshow.setImageResource(R.drawable.female);
			} else if (mUserDetailsInfoDTO.getSex() == 1) {
				friends_sexshow.setVisibility(View.VISIBLE);
				friends_sexshow.setImageResource(R.drawable.male);
			} else {
				friends_sexshow.setVisibility(View.GONE);
			}

			if (mUserDetailsInfoDTO.getWidth() == 1) {
				friends_vshow.setVisibility(View.VISIBLE);
			} else {
				friends_vshow.setVisibility(View.GONE);
			}

			if (mUserDetailsInfoDTO.getDepth() == 2) {
				if (mUserDetailsInfoDTO.getCarList() != null
						&& mUserDetailsInfoDTO.getCarList().size() > 0) {
					buycar_layout.setVisibility(View.VISIBLE);
					buy_car_info.setText(mUserDetailsInfoDTO.getCarList()
							.get(0).getDisplayName());
					ImageHelper.displayImage(mContext,
							RegionBrandData.getBrand(
									mContext,
									mUserDetailsInfoDTO.getCarList().get(0)
											.getBrandId()).getLogoUrl(),
							buycar_image, false, 0, null);
				} else {
					buycar_layout.setVisibility(View.GONE);
				}

			} else {
				buycar_layout.setVisibility(View.GONE);
			}

			// Friend status 1 or 2 shows the delete button, and 0 shows the add button. Status 3
			// shows the add button with the label "删除". Any other value leaves both buttons as the
			// layout set them.
			if (mUserDetailsInfoDTO.getFriendStatus() == 1
					|| mUserDetailsInfoDTO.getFriendStatus() == 2) {
				message_click_delect_friends.setVisibility(View.VISIBLE);
			} else if (mUserDetailsInfoDTO.getFriendStatus() == 0) {
				message_click_add_friends.setVisibility(View.VISIBLE);
			} else if (mUserDetailsInfoDTO.getFriendStatus() == 3) {
				message_click_add_friends.setVisibility(View.VISIBLE);
				message_click_add_friends.setText("删除");
			}
			message_click_delect_friends.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					new PromptDialog(mContext, new String[] { "您确定要删除？",
							"确定", "取消" }, new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Passes getSaleTime, the id the loaded profile was stored under,
							// rather than the intent extra.
							delectFriends(mUserDetailsInfoDTO.getSaleTime());
						}
					}, null, true).show();

				}
			});

			message_click_add_friends.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(mContext,
							MessageAddFriends.class);
					// Sent under the key "userid", not the "user_id" key that this screen reads.
					mIntent.putExtra("userid", mUserDetailsInfoDTO
							.getSaleTime());
					startActivity(mIntent);
				}
			});

		}

	}

	/**
	 * Uses request type 1 where the other calls here use 3. A status-0 reply shows a toast, and
	 * errors are ignored.
	 */
	final void postMessageNotifacation(final long user_id) {

		/**
		 * 设置消息免打扰
		 */
		BeanPostFriend bean = new BeanPostFriend();
		bean.setActionName("/user/chat/set");
		bean.setToken(UserPrefsHelper.getLastToken(mContext));
		bean.setChat_type("1");
		bean.setChat_id(user_id + "");
		bean.setChat_setting("1");

		ApiRequests.sendRequest(bean, 1,
				new DataListener() {

					@Override
					public void getDataSucceedListener(JSONObject object) {
						try {
							int status = object.getInt("status");
							if (status == 0) {
								ToastUtil.showToast(mContext, "不通知设置成功",
										0);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void getDataErrorListener(String error,
							boolean isNetError) {
					}

				}, mContext);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the FriendDao created in onCreate.
		dbManagerFriend.close();
	}

	/**
	 * RESULT_OK tells the caller the friend was deleted, and RESULT_CANCELED covers the back
	 * button. The result intent carries no extras.
	 */
	final void reback(boolean isDelect) {
		Intent mIntent = new Intent();
		if (isDelect) {
			setResult(RESULT_OK, mIntent);
		} else {
			setResult(RESULT_CANCELED, mIntent);
		}
		dofinish();
	}

}
