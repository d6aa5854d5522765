/*
 * Static helpers shared by several screens for opening activities, sending account and push data
 * to the server, and broadcasting refresh requests. Navigation helpers build an Intent with the
 * extras the target screen reads, then start it on the given context. Network helpers fill a
 * request bean, send it through ApiRequests, and only record local state when the response's
 * status field is 0. updateContent and updateUserInfo send the same broadcast action, and
 * receivers tell the two apart only by the "pushtype" extra.
 */
package com.sydenex.youche.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydenex.youche.activity.DyanmicPhotoListShowActivity;
import com.sydenex.youche.database.FriendDao;
import com.sydenex.youche.manger.ActivityStack;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.model.CarInfo;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.UrlConstants;
import com.sydenex.youche.network.databean.BeanPostFriend;
import com.sydenex.youche.network.databean.BeanSumbitPush;
import com.sydenex.youche.push.PushHelper;
import com.sydenex.youche.ui.attention.AttentionRelevantAnswerActivity;
import com.sydenex.youche.ui.autocircle.v2.AddAnswerDynamicV2Activity;
import com.sydenex.youche.ui.autocircle.v2.AnswerV2DTO;
import com.sydenex.youche.ui.my.v2.PersonalInfoActivityV2;
import com.sydenex.youche.ui.webview.ShowWebViewActivity;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.LogUtil;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.UserPrefsHelper;
import com.easemob.chat.EMGroupManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含常用的关闭界面或使用方法
 */
public class MainUtil {

	/**
	 * 退出群组
	 */
	public static void doExitGroup(final String groupId) {
		LogUtil.logInfoTagged("MainUtil", "退出群－>" + groupId);
		// The group exit runs off the calling thread. Any exception thrown by the exit, the friend
		// removal or the broadcast stops the remaining steps without notice.
		new Thread(new Runnable() {

			public void run() {
				try {
					// 退出群聊
					EMGroupManager.getInstance().exitFromGroup(groupId);
					// The local friend entry for a group is keyed as "@group@" plus the group id,
					// so group "42" is removed as "@group@42".
					UserPrefsHelper.removeFriend(
							"@group@" + groupId,
							ApplicationController.getInstance());
					// The refresh broadcast is sent only after the local entry is gone, so
					// listeners see the updated friend list.
					MainUtil.updateContent(ApplicationController.getInstance());
				} catch (Exception e) {

				}
			}
		}).start();

	}

	/**
	 * 获取聊天设置并保存到本地
	 */
	public static void getChatSettingInfo(final Context context,
			final FriendDao friendDao) {
		BeanPostFriend friend = new BeanPostFriend();
		friend.setActionName("/user/chat/set");
		friend.setChat_type("0");
		friend.setToken(UserPrefsHelper.getLastToken(context));
		// Settings are applied as they arrive and nothing is cleared first. A setting removed on
		// the server therefore stays stored locally.
		ApiRequests.sendRegixRequest(friend, new DataListener() {

			@Override
			public void getDataSucceedListener(JSONObject response) {
				try {
					if (response.getInt("status") == 0) {
						JSONArray settings = response
								.getJSONArray("chat_settings");
						for (int i = 0; i < settings.length(); i++) {
							JSONObject setting = settings.getJSONObject(i);
							// Entries lacking either "type" or "cid" are skipped, and types other
							// than 1 and 2 are ignored.
							if (setting.has("type") && setting.has("cid")) {
								if (setting.getInt("type") == 1) {
									// A cid that is not a number, such as "abc", fails parseLong
									// and is only logged, and the loop goes on with the next
									// entry. A JSONException elsewhere stops processing of the
									// remaining entries.
									try {
										friendDao.updateMessageRemind(Long
												.parseLong(setting
														.getString("cid")), 1);
									} catch (Exception e) {
										LogUtil.logError("保存获取的聊天设置出错",
												setting.toString());
									}
								} else if (setting.getInt("type") == 2) {
									UserPrefsHelper.addChatSetting(
											setting.getString("cid"), context);
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void getDataErrorListener(String errorMsg, boolean fromDB) {

			}
		}, context);
	}

	public static void gotoUserInfo(Context context, long userId) {
		// Empty username and pflag are passed in; the pflag argument is not read by the longer
		// overload.
		gotoUserInfo(context, userId, "", "");
	}

	public static void gotoUserInfo(Context context, long userId,
			String username, String pflag) {

		// 判断登陆情况
		if (userId != 11111111111111111L
				&& LoginGuard.checkLoginForSeller(context)) {
			Intent it = null;
			it = new Intent(context, PersonalInfoActivityV2.class);
			// 判断是否是自己，不是自己时传入对方的用户信息
			if (userId != UserPrefsHelper.getLoginInfo(context).getUserId()) {
				it.putExtra("username", username);
				it.putExtra("userid", userId);
			}

			context.startActivity(it);
		}
	}

	public static void gotoXianGuanCar(Context context, String carId) {

		Intent intent = new Intent(context, ShowWebViewActivity.class);
		// The web view receives only the URL that UrlConstants builds for this car id.
		String url = UrlConstants.getCarUrl(context, carId);
		intent.putExtra("url", url);
		context.startActivity(intent);

	}

	public static void gotoImage(String url, Context context) {
		// A null or empty URL opens nothing. Otherwise the viewer gets a one-item photo list with
		// the "head" flag set.
		if (url != null && !url.equals("")) {
			Intent intent = new Intent(context,
					DyanmicPhotoListShowActivity.class);
			ArrayList<String> list = new ArrayList<String>();
			list.add(url);
			intent.putExtra("head", true);
			intent.putExtra("photolist", list);
			intent.putExtra("location", false);
			context.startActivity(intent);
		}
	}

	/**
	 * 相关答吧
	 * 
	 * @param context
	 *            车款：跳车款的相关问答
	 */
	public static void gotoRelevantAnswerActivity(Context context,
			String carModelName, String carModelId) {
		Intent it = new Intent(context, AttentionRelevantAnswerActivity.class);
		// The fixed value 3 for relevant_type tells the target screen the question list is for a
		// car model.
		it.putExtra("relevant_type", 3);
		it.putExtra("carmodelid", carModelId);
		it.putExtra("carmodelname", carModelName);
		context.startActivity(it);
	}

	public static void gotoAddDynamic(Context context, String carName,
			String carModelId, String carModePic, boolean isMainAdd) {
		// Only the name, the model id and the picture are filled in the CarInfo. Every other field
		// is set to an empty string.
		CarInfo info = new CarInfo("", carName, "", "", carModelId, carModePic);
		Intent intent = new Intent(context, AddAnswerDynamicV2Activity.class);
		intent.putExtra("carmodel", info);
		if (isMainAdd) {
			intent.putExtra("main add", true);
		}
		context.startActivity(intent);
	}

	/**
	 * 发帖
	 * 
	 * @param context
	 * @param isMainAdd
	 *            true,主界面的添加按钮
	 */
	public static void gotoAddDynamic(Context context, boolean isMainAdd) {
		Intent intent = new Intent(context, AddAnswerDynamicV2Activity.class);
		if (isMainAdd) {
			intent.putExtra("main add", true);
		}
		context.startActivity(intent);
	}

	/**
	 * 提交推送绑定信息
	 */
	public static void submitBindPush(final Context context) {
		// The request is skipped once a previous success has been recorded, so binding is sent at
		// most until one success.
		if (UserPrefsHelper.isPushEnabled(context)) {
			return;
		}
		String[] binds = PushHelper.getBindIds(context);
		// Both ids from PushHelper must be non-empty: index 0 is sent as uid and index 1 as cid.
		if (binds[0].equals("") || binds[1].equals("")) {
			return;
		}
		BeanSumbitPush regist = new BeanSumbitPush();
		regist.setActionName("/user/push");
		regist.setUid(binds[0]);
		regist.setCid(binds[1]);
		// The user id is attached only when one was stored, so a logged-out device registers by
		// its ids and IMEI alone.
		if (!UserPrefsHelper.getLastUserId(context).equals("")) {
			regist.setUser_id(UserPrefsHelper.getLastUserId(context));
		}
		regist.setImei(CommonUtils.getDeviceId2(context));
		ApiRequests.sendRequest(regist, 1,
				new DataListener() {

					@Override
					public void getDataSucceedListener(JSONObject response) {
						try {
							if (response.getInt("status") == 0) {
								// Marking here is what makes the early return above skip later
								// calls.
								UserPrefsHelper.markPushEnabled(context);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void getDataErrorListener(String errorMsg,
							boolean fromDB) {

					}
				}, context);

	}

	public static void showHomeActivity(final AnswerV2DTO config) {
		ActivityStack manager = ApplicationController.getActivityManager();
		boolean showFinish = false;
		// Activities are finished from the top down until a HomeActivityV2 is found or the stack
		// is empty. With stack Home, A, B on top, B and then A are closed, and Home is then
		// refreshed with the config.
		while (!showFinish) {
			Activity activity = manager.getTopActivity();
			if (activity == null) {

				showFinish = true;

				break;
			} else {

				// The home activity found is refreshed but stays open, which ends the loop.
				if (activity instanceof HomeActivityV2) {
					((HomeActivityV2) activity).refreshAddDynamicInfo(config);
					showFinish = true;
					break;
				}
			}
			LogUtil.logInfoTagged("发布成功，关闭", activity.getClass().getName());
			manager.finishActivity(activity);

		}
	}

	public static String getGroupUserName(Context context, String group) {
		String ct_title = "";
		// Car names are checked first. A car with id "12" named X gives "X选友群" for group "12".
		List<CarInfo> startCars = UserPrefsHelper.getDetailInfo(context).getStartCars();
		if (startCars != null) {
			for (int i = 0; i < startCars.size(); i++) {
				if (startCars.get(i).getId().equals(group)) {
					ct_title += String
							.valueOf(startCars.get(i).getName() + "选友群");
					break;
				}
			}
		}
		// The stored group name is used only when no car matched. When neither source has a name,
		// an empty string is returned.
		if (ct_title == null || ct_title.equals("")) {
			if (!UserPrefsHelper.getGroupInfo(context, group).equals("")) {
				ct_title = String.valueOf(UserPrefsHelper.getGroupInfo(
						context, group) + "选友群");
			}
		}
		return ct_title;
	}

	/**
	 * 通过广播更新
	 */
	public static void updateUserInfo(Context context) {
		// 更新个人资料信息
		Intent intent = new Intent("com.ddyc.home");
		Bundle bundle = new Bundle();
		// pushtype 4 marks a profile refresh, whereas updateContent sends 2 for a content refresh
		// on the same action.
		bundle.putInt("pushtype", 4);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

	static void updateContent(Context context) {
		Intent intent = new Intent("com.ddyc.home");
		Bundle bundle = new Bundle();
		bundle.putInt("pushtype", 2);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

}
