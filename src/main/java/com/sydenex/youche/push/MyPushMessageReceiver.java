/*
 * Handles push-service callbacks. A successful bind stores the bind flag and ids through
 * PushHelper and calls MainUtil.submitBindPush, and a successful unbind clears the flag. Arriving
 * messages and notifications update per-type counts in PushCounter or the backlog number in
 * UserPrefsHelper, then send the broadcast built by sendPushType, whose pushtype is 0 after a
 * bind, 1 after a count change and 2 after a task notification. A clicked notification's
 * customContent JSON picks the screen to open; when no activity is open, the launch goes through
 * WelComeActivity with a "to" extra.
 */
package com.sydenex.youche.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.sydenex.youche.database.FriendDao;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.ui.MainUtil;
import com.sydenex.youche.ui.WelComeActivity;
import com.sydenex.youche.ui.autocircle.AutoCircleUtil;
import com.sydenex.youche.ui.message.MessageBacklogActivity;
import com.sydenex.youche.ui.webview.ShowWebViewActivity;
import com.sydenex.youche.util.LogUtil;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.UserPrefsHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * push消息处理receiver
 */
public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {

	public static final String LOG_TAG = MyPushMessageReceiver.class.getSimpleName();

	/** 绑定结果回调，成功时保存绑定信息并提交到服务器
	 *  @param context   BroadcastReceiver的执行Context
	 *  @param errorCode 绑定接口返回值，0 - 成功 
	 *  @param appid     应用id
	 *  @param userId    应用user id
	 *  @param channelId 应用channel id
	 *  @param requestId 向服务端发起的请求id
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			           String userId, String channelId, String requestId) 
	{
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		LogUtil.logDebug(LOG_TAG,responseString);

		// Only errorCode 0 counts as success; on any other code nothing is stored and the saved
		// flag keeps its previous value.
		if(errorCode == 0) {
			PushHelper.saveBindFlag(context, true);
			PushHelper.saveBindIds(context, appid, userId, channelId);
			MainUtil.submitBindPush(context);
		}

		// Sent whatever the errorCode, so listeners get pushtype 0 after every bind attempt,
		// failed ones included.
		sendPushType(context,0);
	}

	@Override
	public void onDelTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		LogUtil.logDebug(LOG_TAG,responseString);
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		LogUtil.logDebug(LOG_TAG,responseString);
	}

	/** 接收透传消息的函数。
	*  @param context   上下文 
	*  @param message   推送的消息 
	*  @param customContentString 自定义内容,为空或者json字符串
	*/
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		LogUtil.logDebug(LOG_TAG,messageString);

		// A logged-out user gets neither a count change nor a broadcast.
		if(LoginGuard.isLoggedIn(context)){
		
		//如果登录了 则 发送通知 如果没登录则 不发送通知
		if (!TextUtils.isEmpty(customContentString)) {
					PushCounter.recordFromCustomContent(context, customContentString);
				// recordFromCustomContent catches its own JSON errors, so this broadcast goes out
				// for any non-empty custom content, even when no count was raised.
				sendPushType(context,1); // 发送系统通知 1
		}
		}
	}

	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContent) {
		String notifyString = "onNotificationArrived  title=\"" + title
				+ "\" description=\"" + description + "\" customContent="
				+ customContent;
		LogUtil.logDebug(LOG_TAG,notifyString); 
		
		// Unlike onMessage, this path checks no login state. Invalid JSON, or an "mt" or
		// "task_type" value that is not an int, is caught at the end and skips the broadcast.
		if(!TextUtils.isEmpty(customContent)){
			try {
				JSONObject jsonObject=new JSONObject(customContent);
				if(jsonObject.has("mt")){
					if(jsonObject.has("mt")){
					 // The count for the type given by "mt" rises by one; e.g. mt 3 increments the
					 // stored counter for type 3 of the last user.
					 PushCounter.incrementCount(context, jsonObject.getInt("mt"));
					}
					sendPushType(context,1); // 发送系统通知 1
				}else if (jsonObject.has("task_type")){
					//代办消息
					int tastType = jsonObject.getInt("task_type"); 
					// Only task types 1, 3, 5, 6 and 7 update the backlog number and broadcast
					// pushtype 2; type 2 and any other value do nothing on arrival.
					switch (tastType) {
					case 1:
					case 3:
					case 5:
					case 6:
					case 7:
						if(jsonObject.has("task_size")){ 
							try { 
							 // A task_size that cannot be read as an int stores 1 instead; if
							 // task_size is absent nothing is stored, but the broadcast below
							 // still goes out.
							 UserPrefsHelper.saveBacklogNumber(jsonObject.getInt("task_size"), context); 
							}catch(Exception e){ 
							 UserPrefsHelper.saveBacklogNumber(1, context); 
							}
						} 
						sendPushType(context,2); // 发送系统通知
						break;
					default:
						break;
					} 
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContent) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContent;
		LogUtil.logDebug(LOG_TAG,notifyString);
		
		// The JSON keys choose one of four cases, checked in order: "mt", then "task_type", then
		// both "at" and "am", otherwise a plain launch; a payload with both mt and task_type is
		// handled as mt.
		if(!TextUtils.isEmpty(customContent)){
			try {
				JSONObject jsonObject=new JSONObject(customContent);
				if(jsonObject.has("mt")){
					if(LoginGuard.ensureLoggedIn(context)){
					if(jsonObject.has("mt")&&jsonObject.has("mid")){//mid为动态详情id
						//判断activity是否存在
						if(ApplicationController.getActivityManager().getActivityCount() > 0){
						// The switch has only a default branch, so every mt value decrements its
						// count, which PushCounter floors at zero, before the detail screen opens
						// from the top activity; without "mid" nothing happens at all.
						switch (jsonObject.getInt("mt")) {
						default:
							PushCounter.decrementCount(context, jsonObject.getInt("mt"));
							sendPushType(context,1); // 发送系统通知
							break;
						}	
						new AutoCircleUtil(ApplicationController.getActivityManager().getTopActivity()).GotoDynamincParticulars(0, jsonObject.getLong("mid"));
						}else{
							// With no open activity the click is handed to WelComeActivity as
							// to=auto, type 0 and the mid, and the count is not decremented on
							// this path.
							Intent intent = new Intent(context,WelComeActivity.class);
							intent.putExtra("to", "auto");
							intent.putExtra("type", 0);//分享动态跳转
							intent.putExtra("mid", jsonObject.getLong("mid"));
							// The receiver's context is not an Activity, so starting an activity
							// from it needs FLAG_ACTIVITY_NEW_TASK; each launch below adds the
							// same flag.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}
					}
				}else if (jsonObject.has("task_type")){
					//代办消息
					int tastType = jsonObject.getInt("task_type"); 
					if(LoginGuard.ensureLoggedIn(context)){
					// intent2 starts out aimed at WelComeActivity and is switched to
					// MessageBacklogActivity when an activity is already open; case 2 may switch
					// it again to ChatActivity.
					Intent intent2 = new Intent(context,WelComeActivity.class);
					if(ApplicationController.getActivityManager().getActivityCount() > 0){
						intent2.setClass(context, MessageBacklogActivity.class);
					}
					switch (tastType) {
					case 1:
						intent2.putExtra("to", "backlog");
						break;
					case 3:
						intent2.putExtra("to", "backlog");
						break;
					case 5:
						intent2.putExtra("to", "backlog");
						break;
					case 2://聊天
						if (jsonObject.has("user_info")) {
							JSONObject userinfo = jsonObject.getJSONObject("user_info");
							//是否要跳转的判断
							if(ApplicationController.getActivityManager().getActivityCount() > 0){
								intent2.setClass(context, ChatActivity.class);
							}else{
								intent2.putExtra("to", "chat");
							}
							intent2.putExtra("userid", userinfo.getLong("uid"));
							intent2.putExtra("username", userinfo.getString("un"));
							//修改数据库数据
							FriendDao frienddao = new FriendDao(context);
							// Before the chat opens, the local friend record for uid is fetched,
							// or created with uid passed to setMaxMileage if none exists, then
							// given un via setBrand and up via setModel and saved.
							SearchCriteria search = frienddao.getFriendByUserId(userinfo.getLong("uid"));
							if(search == null){
								search = new SearchCriteria();
								search.setMaxMileage(userinfo.getLong("uid"));
							}
							search.setBrand(userinfo.getString("un"));//昵称
							search.setModel(userinfo.getString("up"));
							frienddao.saveFriend(search);
							frienddao.close();
							
						} else {
							intent2.putExtra("to", "backlog"); 
						} 
						break;
					case 6:
						intent2.putExtra("to", "backlog");
						break;
					case 7:
						intent2.putExtra("to", "backlog");
						break; 
					default:  
						// For an unlisted task type, an open app gets no launch at all, while a
						// closed app starts WelComeActivity with no "to" extra.
						if(ApplicationController.getActivityManager().getActivityCount() > 0){
							return;
						}
						break;
					} 
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent2);
					}
				}else if(jsonObject.has("at")&&jsonObject.has("am")){
					if(LoginGuard.ensureLoggedIn(context)){
					// at 1 reads am as a numeric id for the same detail screen as the mt case; at
					// 2 passes am as the url for ShowWebViewActivity; any other at value opens
					// nothing.
					switch (jsonObject.getInt("at")) {
					case 1:   
						if(ApplicationController.getActivityManager().getActivityCount() > 0){
							try {
							// A non-numeric "am" is caught and logged here; the branch for a
							// closed app catches and logs it the same way.
							new AutoCircleUtil(context).GotoDynamincParticulars(0, Long.parseLong(jsonObject.getString("am")));
							}catch (Exception e) {
								LogUtil.logError("推送", "查看详情出错"+jsonObject.getString("am"));
							}
						}else{
							try {
							Intent intent = new Intent(context,WelComeActivity.class);
							intent.putExtra("to", "auto");
							intent.putExtra("type", 0);//分享动态跳转
							intent.putExtra("mid", Long.parseLong(jsonObject.getString("am")));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
							}catch (NumberFormatException e) {
								LogUtil.logError("推送", "查看详情出错"+jsonObject.getString("am"));
							}
						}
						break; 
					case 2:
						Intent intent = new Intent();
						if(ApplicationController.getActivityManager().getActivityCount() > 0){
							intent.setClass(context, ShowWebViewActivity.class);
							}else{
								intent.setClass(context,WelComeActivity.class);
								}
						intent.putExtra("to", "url");
						intent.putExtra("Don't jump", true);
						intent.putExtra("url", jsonObject.getString("am"));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						break;
					default:
						break;
					}
					}
				} 
				else{
					//没有已打开的页面时启动欢迎页
					if(ApplicationController.getActivityManager().getActivityCount() > 0){

					} else {
						// A payload matching none of the keys only brings the app up when no
						// activity is open; otherwise the click is ignored.
						Intent intent = new Intent();
						intent.setClass(context, WelComeActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} 
				}
			} catch (JSONException e) {
				// A JSONException anywhere above abandons the rest of the click handling, so a
				// launch or save that had not yet run is skipped.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		LogUtil.logDebug(LOG_TAG,responseString);
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
		LogUtil.logDebug(LOG_TAG,responseString);

		// Only the flag is reset to "not"; the saved ids stay in preferences.
		if(errorCode == 0) {
			PushHelper.saveBindFlag(context, false);
		}
	}

	/**
	 * Broadcasts action com.ddyc.home with a single int extra, pushtype, placed in a Bundle.
	 */
	private void sendPushType(Context context,int pushType) {
		Intent intentPush = new Intent("com.ddyc.home");
		Bundle bundle = new Bundle();
		bundle.putInt("pushtype", pushType);
		intentPush.putExtras(bundle);
		context.sendBroadcast(intentPush);
	}
	
}
