/*
 * Runs a one-to-one or group chat screen on the Easemob chat SDK. onCreate reads the chat type and
 * the other party from the Intent, derives the conversation id, then initChatState loads the
 * conversation and binds a MessageAdapter to the list. User-initiated text, picture and card sends
 * go through dispatchMessage, which checks the local friend record before sendByType chooses a
 * builder by an offset code. Each builder creates an EMMessage, tags group messages with the
 * sender's name, id and portrait, adds the message to the conversation and refreshes the adapter.
 * The static instance field is set in onCreate and cleared in onDestroy, and many helpers use it
 * as their Context. SDK events are received only between onResume and onStop, and the typed draft
 * is saved in onPause and restored in onResume.
 */
package com.sydenex.youche.huanxin.applib;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.youche.R;
import com.sydenex.youche.activity.ChoosePhotoListActivity;
import com.sydenex.youche.activity.popup.MessagePopupWindow;
import com.sydenex.youche.adapter.DrawableSpinnerAdapter;
import com.sydenex.youche.adapter.ViewPagerAdapter;
import com.sydenex.youche.database.FriendDao;
import com.sydenex.youche.huanxin.adapter.VoicePlayer;
import com.sydenex.youche.huanxin.adapter.MessageAdapter;
import com.sydenex.youche.huanxin.notification.ChatUtils;
import com.sydenex.youche.huanxin.notification.HuanxinManager;
import com.sydenex.youche.huanxin.notification.ImagePathUtil;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.model.BrandInfo;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.network.databean.BeanChatGroupMenber;
import com.sydenex.youche.network.databean.BeanPostFriend;
import com.sydenex.youche.network.databean.BeanPutTaskStatus;
import com.sydenex.youche.ui.MainUtil;
import com.sydenex.youche.ui.message.MessageFriendsManageActivity;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.LogUtil;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.util.prefs.PrefsHelper;
import com.sydenex.youche.view.ExpandGridView;
import com.sydenex.youche.view.PasteEditText;
import com.sydenex.youche.view.dialog.ChatActionPopupWindow;
import com.sydenex.youche.view.dialog.HintPopupWindow;
import com.sydenex.youche.view.dialog.PromptDialog;
import com.sydenex.youche.view.util.LoadingHandler;
import com.sydenex.youche.view.util.SmileUtils;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天页面
 *
 */
public class ChatActivity extends AbstractActivity implements View.OnClickListener, EMEventListener {
	/**
	 * Request code that updateNoviceTask passes to ApiRequests.sendRequest along with the
	 * task-mark update.
	 */
	private static final int REQUEST_UPDATE_NOVICE = 2;

	/**
	 * Values of the "chatType" Intent extra; when the extra is absent the screen stays a single
	 * chat.
	 */
	private static final int CHATTYPE_SINGLE = 1;
	private static final int CHATTYPE_GROUP = 2;

	/**
	 * Static message index that resendFailedMessage resets to the CREATE status; being static, it
	 * is shared by every instance of this screen.
	 */
	static int selectedPosition;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this object. Network
	 * requests, dialogs and toasts use it as their Context, so it is null before creation and
	 * after destruction.
	 */
	public static ChatActivity instance = null;

	/**
	 * Capture target created by openCamera and read back when request 18 returns.
	 */
	private File cameraFile;
	private ClipboardManager clipboard;
	private InputMethodManager inputMethodManager;
	public EMGroup group;
	private int chatType = CHATTYPE_SINGLE;
	private GroupEventListener groupChangeListener;
	private ChatRoomChangeListener chatRoomChangeListener;

	View recordingContainer;
	ImageView micImage;
	TextView recordingHint;
	private ListView messageList;
	PasteEditText inputBox;
	View sendButton;
	private ImageView voiceSwitch;
	LinearLayout activityChatBottomLinearLayout;
	LinearLayout voiceBottom;
	private ImageView addButton;
	private TextView voiceButton;
	LinearLayout emojiIconContainer;
	LinearLayout activity_chat_bottom_more_linear_layout;
	private ImageView emojiDisplay;
	private ViewPager expressionViewpager;
	/**
	 * Filled in initViews with the 60 names "ee_1" to "ee_60", which createExpressionPage splits
	 * into three pages.
	 */
	private List<String> reslist;
	Drawable[] micImages;
	/**
	 * Conversation id: the group id for groups, the MD5 of the numeric user id for most
	 * single-chat entries, and the raw "userid" extra for the "see" entry.
	 */
	String toChatUsername;
	EMConversation conversation;
	VoiceRecorder voiceRecorder;
	ProgressBar loadingBar;
	boolean isLoading;
	MessageAdapter messageAdapter;
	/**
	 * Number of older messages pulled from the local database in one call in loadConversation.
	 */
	private final int pageSize = 20;
	boolean autoScroll = true;
	ImageView moreButton;
	String chatTitle;
	/**
	 * Numeric id of the other user. The fixed value 11111111111111111L is set by the "sendcard"
	 * entry, and for that id the friend check and the userinfo command are skipped and the info
	 * button is hidden.
	 */
	long chatUserId;
	ImageView infoButton;
	ImageView groupButton;
	FriendDao friendDb;
	private ImageView extraButton;
	private MessagePopupWindow chatPopupMenu;
	HintPopupWindow groupDialog;
	ChatActionPopupWindow chatActionPopup;
	public String chatKey;
	LoadingHandler sessionHelper;
	PowerManager.WakeLock wakeLock;
	PromptDialog quitGroupDialog;

	/**
	 * Handed to the VoiceRecorder that initViews creates.
	 */
	private Handler handler = new ChatMessageHandler(this);

	private float startX = 0.0F;
	private float startY = 0.0F;
	private float endX = 0.0F;
	private float endY = 0.0F;

	/**
	 * Posts /user/friend/stranger for the current user id with request code 1. Every send argument
	 * is passed into StrangerInfoCallback, so the callback holds all it needs to continue the
	 * original send once the server answers.
	 */
	private void sendStrangerRequest(final int offset, final String text, final Product userInfo, final String voicePath,
			final String voiceTimeLength, final String mapLatitude, final boolean isReSend, final List<String> imgs) {
		BeanPostFriend friend = new BeanPostFriend();
		friend.setToken(UserPrefsHelper.getLastToken(ChatActivity.instance));
		friend.setActionName("/user/friend/stranger");
		friend.setFriend_id(String.valueOf(chatUserId));
		ApiRequests.sendRequest(friend, 1, new StrangerInfoCallback(this, offset, text, userInfo, voicePath,
				voiceTimeLength, mapLatitude, isReSend, imgs), ChatActivity.instance);
	}

	/**
	 * Serialises the user's profile into a JSON text body with short keys, for example
	 * {"name":..,"b":[{"n":..,"i":..}],"userid":..}, and marks the message with type "card". A
	 * JSONException is only printed, so whatever keys were already put are still sent. Returns
	 * without sending when LoginGuard.checkLogin fails.
	 */
	private void sendUserCard(final Product userInfo) {
		if (!LoginGuard.checkLogin(ChatActivity.instance))
			return;
		JSONObject infoJson = new JSONObject();
		try {
			infoJson.put("name", userInfo.getBarcode());
			infoJson.put("sex", userInfo.getSex());
			infoJson.put("role", userInfo.getGtin());
			infoJson.put("is", userInfo.getQuality());
			infoJson.put("p", userInfo.getSku());
			infoJson.put("l", userInfo.getLevel());
			JSONArray brandArray = new JSONArray();
			List<BrandInfo> brandList = userInfo.getVariants();
			// A null variant list still produces "b":[] so the key is always present.
			if (brandList != null) {
				for (int i = 0; i < brandList.size(); i++) {
					JSONObject brandItem = new JSONObject();
					brandItem.put("n", brandList.get(i).getName());
					brandItem.put("i", brandList.get(i).getId());
					brandArray.put(brandItem);
				}
			}
			infoJson.put("b", brandArray);
			infoJson.put("userid", userInfo.getSaleTime());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// Group messages carry the sender's display data as attributes. The single-chat branch
		// adds no sender attributes.
		if (chatType == CHATTYPE_GROUP) {
			UserPrefsHelper.addFriend("@group@" + toChatUsername, this);
			message.setChatType(EMMessage.ChatType.GroupChat);
			Product userDetail = UserPrefsHelper.getDetailInfo(this);
			// 用户名为空时使用用户编号
			message.setAttribute("username",
					userDetail.getBarcode().equals("") ? String.valueOf((userDetail.getUserNo())) : userDetail
							.getBarcode());
			// UserId
			message.setAttribute("userid", String.valueOf((userDetail.getSaleTime())));
			message.setAttribute("userportrait", userDetail.getSku());
		} else {
			UserPrefsHelper.addFriend(toChatUsername, this);
		}
		TextMessageBody txtBody = new TextMessageBody(infoJson.toString());
		// 设置消息body
		message.addBody(txtBody);
		message.setReceipt(toChatUsername);
		message.setAttribute("type", "card");
		// 把messgage加到conversation中
		conversation.addMessage(message);
		messageAdapter.refresh();
		inputBox.setText("");
		setResult(RESULT_OK);
		// Sending a card to the fixed "sendcard" id also marks the novice task as done.
		if (chatUserId == 11111111111111111L) {
			updateNoviceTask();
		}
	}

	/**
	 * Returns silently when the file is missing. The length string is parsed as an int, and a
	 * non-numeric value throws inside the catch-all, so no message is added.
	 */
	private void sendVoiceMessage(String filePath, String fileName, String length, boolean isResend) {
		if (!(new File(filePath).exists())) {
			return;
		}
		try {
			final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
			if (chatType == CHATTYPE_GROUP) {
				UserPrefsHelper.addFriend("@group@" + toChatUsername, this);
				message.setChatType(EMMessage.ChatType.GroupChat);
				Product userDetail = UserPrefsHelper.getDetailInfo(this);
				// 用户名为空时使用用户编号
				message.setAttribute("username",
						userDetail.getBarcode().equals("") ? String.valueOf((userDetail.getUserNo())) : userDetail
								.getBarcode());
				// UserId
				message.setAttribute("userid", String.valueOf((userDetail.getSaleTime())));
				message.setAttribute("userportrait", userDetail.getSku());
			} else {
				UserPrefsHelper.addFriend(toChatUsername, this);
			}
			message.setReceipt(toChatUsername);
			int len = Integer.parseInt(length);
			VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
			message.addBody(body);
			conversation.addMessage(message);
			messageAdapter.refresh();
			setResult(RESULT_OK);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Sends already-built card JSON as a text message with type "card". It is used when forwarding
	 * a card. Empty content sends nothing, and unlike sendTextMessage it leaves the draft alone.
	 */
	private void sendCardText(String content, boolean isResend) {
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			if (chatType == CHATTYPE_GROUP) {
				UserPrefsHelper.addFriend("@group@" + toChatUsername, this);
				message.setChatType(EMMessage.ChatType.GroupChat);
				Product userDetail = UserPrefsHelper.getDetailInfo(this);
				// 用户名为空时使用用户编号
				message.setAttribute("username",
						userDetail.getBarcode().equals("") ? String.valueOf((userDetail.getUserNo())) : userDetail
								.getBarcode());
				// UserId
				message.setAttribute("userid", String.valueOf((userDetail.getSaleTime())));
				message.setAttribute("userportrait", userDetail.getSku());
			} else {
				UserPrefsHelper.addFriend(toChatUsername, this);
			}
			TextMessageBody txtBody = new TextMessageBody(content);
			// 设置消息body
			message.addBody(txtBody);
			message.setReceipt(toChatUsername);
			message.setAttribute("type", "card");
			conversation.addMessage(message);
			messageAdapter.refresh();
			inputBox.setText("");
			setResult(RESULT_OK);
		}
	}

	/**
	 * A null list is ignored and paths that are not regular files are skipped. Each remaining path
	 * becomes its own image message, in list order.
	 */
	private void sendPictures(List<String> imgs) {
		if (imgs != null) {
			for (int i = 0; i < imgs.size(); i++) {
				File file = new File(imgs.get(i));
				if (file.isFile()) {
					sendImageMessage(imgs.get(i));
				}
			}
		}
	}

	/**
	 * Page 1 takes names 0 to 19, page 2 takes 20 to 39 and page 3 takes 40 to the end. With 60
	 * names each page has 20 icons plus a trailing "delete_expression" cell, 21 in all. Any other
	 * page number yields only the delete cell. Page 3 needs reslist to hold at least 40 names.
	 */
	private View createExpressionPage(int page) {
		View expressionPageView = View.inflate(this, R.layout.views_expression_panel, null);
		ExpandGridView expressionGridview = (ExpandGridView) expressionPageView
				.findViewById(R.id.views_expression_grid_gv);
		List<String> item = new ArrayList<String>();

		if (page == 1) {
			item.addAll(reslist.subList(0, 20));
		} else if (page == 2) {
			item.addAll(reslist.subList(20, 40));
		} else if (page == 3) {
			item.addAll(reslist.subList(40, reslist.size()));
		}

		item.add("delete_expression");
		DrawableSpinnerAdapter expressionAdapter = new DrawableSpinnerAdapter(this, 1, item);
		expressionGridview.setAdapter(expressionAdapter);
		expressionGridview.setOnItemClickListener(new ExpressionClickListener(this, expressionAdapter));

		return expressionPageView;
	}

	/**
	 * Chooses how a send proceeds. For the fixed id or a group it sends at once. A missing friend
	 * record or filterType 0 first asks the server through sendStrangerRequest. filterType 1 with
	 * minMileage 0 shows the blacklist toast and sends nothing. Any other record sends directly,
	 * for example filterType 1 with minMileage 5. Offsets: 0 text, 1 pictures, 2 card, 3 voice.
	 */
	final void dispatchMessage(final int offset, final String text, final Product userInfo, final String voicePath,
			final String voiceTimeLength, final String mapLatitude, final boolean isReSend, final List<String> imgs) {
		if (chatUserId == 11111111111111111L || chatType == CHATTYPE_GROUP) {
			sendByType(offset, text, userInfo, voicePath, voiceTimeLength, mapLatitude, isReSend, imgs);
			return;
		}
		SearchCriteria friend = friendDb.getFriendByUserId(chatUserId);
		if (friend == null) {
			sendStrangerRequest(offset, text, userInfo, voicePath, voiceTimeLength, mapLatitude, isReSend, imgs);
			return;
		}
		if (friend.getFilterType() == 0) {
			sendStrangerRequest(offset, text, userInfo, voicePath, voiceTimeLength, mapLatitude, isReSend, imgs);
		} else if (friend.getFilterType() == 1 && friend.getMinMileage() == 0L) {
			ToastUtil.showToast(ChatActivity.instance, "已加入黑名单，无法发送消息", 1);
		} else {
			sendByType(offset, text, userInfo, voicePath, voiceTimeLength, mapLatitude, isReSend, imgs);
		}
	}

	/**
	 * Runs FetchGroupTask on a new background thread, off the UI thread.
	 */
	private void fetchGroupInfo(String groupID) {
		new Thread(new FetchGroupTask(this, groupID)).start();
	}

	final void sendByType(int offset, String text, Product userInfo, String voicePath, String voiceTimeLength,
			String mapLatitude, boolean isReSend, List<String> imgs) {
		// Offsets other than 0 to 3 fall through and send nothing.
		switch (offset) {
		case 0:
			sendTextMessage(text);
			break;
		case 1:
			sendPictures(imgs);
			break;
		case 2:
			sendUserCard(userInfo);
			break;
		case 3:
			sendVoiceMessage(voicePath, voiceTimeLength, mapLatitude, isReSend);
			break;
		default:
			break;
		}
	}

	/**
	 * The order matters. loadConversation and setupMessageList must both run before the "new add
	 * group" and forward steps, because those call conversation.addMessage and
	 * messageAdapter.refresh. The wake lock is only created here and is released in onPause if
	 * held.
	 */
	private void initChatState(String color) {
		moreButton.setOnClickListener(this);
		emojiDisplay.setOnClickListener(this);
		clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The wake lock is created here but not acquired in this method.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(chatTitle);

		loadConversation();
		setupMessageList(color);

		// A group opened with the "new add group" extra announces itself with an "add_group" typed
		// message.
		if (chatType == CHATTYPE_GROUP && getIntent().hasExtra("new add group")) {
			sendTypedMessage("add_group");
		}

		// A chat opened from the forward picker carries the message to resend in "forward_msg_id".
		String forwardMsgId = getIntent().getStringExtra("forward_msg_id");
		if (forwardMsgId != null) {
			forwardMessage(forwardMsgId);
		}
	}

	private void setupMessageList(String color) {
		messageAdapter = new MessageAdapter(this, chatTitle, color, toChatUsername, chatUserId);
		messageList.setAdapter(messageAdapter);
		// ScrollLoadListener is attached before the first refresh so scrolling works from the
		// first render.
		messageList.setOnScrollListener(new ScrollLoadListener(this));
		messageAdapter.refresh();
	}

	/**
	 * Empty content sends nothing, but the saved draft is cleared in both cases.
	 */
	private void sendTextMessage(String content) {
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			if (chatType == CHATTYPE_GROUP) {
				UserPrefsHelper.addFriend("@group@" + toChatUsername, this);
				message.setChatType(EMMessage.ChatType.GroupChat);
				Product userDetail = UserPrefsHelper.getDetailInfo(this);
				// 用户名为空时使用用户编号
				message.setAttribute("username",
						userDetail.getBarcode().equals("") ? String.valueOf((userDetail.getUserNo())) : userDetail
								.getBarcode());
				// UserId
				message.setAttribute("userid", String.valueOf((userDetail.getSaleTime())));
				message.setAttribute("userportrait", userDetail.getSku());
			} else {
				UserPrefsHelper.addFriend(toChatUsername, this);
			}
			TextMessageBody txtBody = new TextMessageBody(content);
			// 设置消息body
			message.addBody(txtBody);
			message.setReceipt(toChatUsername);
			conversation.addMessage(message);
			messageAdapter.refresh();
			inputBox.setText("");
			setResult(RESULT_OK);
		}
		DraftStore.saveDraft(instance, toChatUsername, "");
	}

	/**
	 * Builds an IMAGE message from a local file with no existence check; sendPictures filters out
	 * paths that are not files before calling it.
	 */
	private void sendImageMessage(String filePath) {
		UserPrefsHelper.addFriend(toChatUsername, this);
		String to = toChatUsername;
		// create a message
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		if (chatType == CHATTYPE_GROUP) {
			UserPrefsHelper.addFriend("@group@" + toChatUsername, this);
			message.setChatType(EMMessage.ChatType.GroupChat);
			Product userDetail = UserPrefsHelper.getDetailInfo(this);
			// 用户名为空时使用用户编号
			message.setAttribute("username",
					userDetail.getBarcode().equals("") ? String.valueOf((userDetail.getUserNo())) : userDetail
							.getBarcode());
			// UserId
			message.setAttribute("userid", String.valueOf((userDetail.getSaleTime())));
			message.setAttribute("userportrait", userDetail.getSku());
		} else {
			UserPrefsHelper.addFriend(toChatUsername, this);
		}
		message.setReceipt(to);
		ImageMessageBody body = new ImageMessageBody(new File(filePath));
		message.addBody(body);
		conversation.addMessage(message);
		// The adapter is re-attached to the list before refresh on every image send.
		messageList.setAdapter(messageAdapter);
		messageAdapter.refresh();
		setResult(RESULT_OK);
	}

	/**
	 * Sends a text message whose body is empty and whose "type" attribute carries the command,
	 * such as "add_group" or "info_new". The attribute distinguishes it from typed chat text.
	 */
	final void sendTypedMessage(String command) {
		final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (chatType == CHATTYPE_GROUP) {
			UserPrefsHelper.addFriend("@group@" + toChatUsername, this);
			message.setChatType(EMMessage.ChatType.GroupChat);
			Product userDetail = UserPrefsHelper.getDetailInfo(this);
			// 用户名为空时使用用户编号
			message.setAttribute("username",
					userDetail.getBarcode().equals("") ? String.valueOf((userDetail.getUserNo())) : userDetail
							.getBarcode());
			// UserId
			message.setAttribute("userid", String.valueOf((userDetail.getSaleTime())));
			message.setAttribute("userportrait", userDetail.getSku());
		} else {
			UserPrefsHelper.addFriend(toChatUsername, this);
		}
		TextMessageBody txtBody = new TextMessageBody("");
		// 设置消息body
		message.addBody(txtBody);
		message.setReceipt(toChatUsername);
		message.setAttribute("type", command);
		// 把messgage加到conversation中
		conversation.addMessage(message);
		messageAdapter.refresh();
		inputBox.setText("");
		setResult(RESULT_OK);
	}

	/**
	 * Shows a progress dialog that does not close on outside touches and starts BlacklistAddTask
	 * on a new thread with the sender name. The dialog is handed to the task.
	 */
	private void showLoadingAndRun(String from) {
		ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.submitting));
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		Thread thread = new Thread(new BlacklistAddTask(this, from, pd));
		thread.start();
	}

	/**
	 * Queries /user/chat/group/member with request code 3 and ActivityFinishCallback.
	 */
	final void requestGroupMembers(String groupID) {
		BeanChatGroupMenber friend = new BeanChatGroupMenber();
		friend.setActionName("/user/chat/group/member");
		friend.setChat_group_id(groupID);
		friend.setToken(UserPrefsHelper.getLastToken(ChatActivity.instance));
		ApiRequests.sendRequest(friend, 3, new ActivityFinishCallback(this), ChatActivity.instance);
	}

	/**
	 * Same endpoint as requestGroupMembers but sent through sendRegixRequest, with
	 * MemberNamesCallback handling the reply.
	 */
	private void requestGroupMemberDetails(final String groupId) {
		BeanChatGroupMenber friend = new BeanChatGroupMenber();
		friend.setActionName("/user/chat/group/member");
		friend.setChat_group_id(groupId);
		friend.setToken(UserPrefsHelper.getLastToken(ChatActivity.instance));
		ApiRequests.sendRegixRequest(friend, new MemberNamesCallback(this), ChatActivity.instance);
	}

	/**
	 * Returns RESULT_OK with an empty Intent before dofinish.
	 */
	final void exitChat() {
		setResult(RESULT_OK, new Intent());
		dofinish();
	}

	/**
	 * Picks the single or group conversation by chatType and zeroes its unread count. When memory
	 * holds fewer messages than the database and fewer than pageSize, up to 20 older messages are
	 * loaded before the oldest one in memory. For example, 5 in memory and 100 in total loads 20
	 * before msgs[0], while 25 in memory loads none. With nothing in memory the anchor id is null.
	 */
	private void loadConversation() {
		if (chatType == CHATTYPE_SINGLE) {
			conversation = EMChatManager.getInstance().getConversationByType(toChatUsername,
					EMConversation.EMConversationType.Chat);
		} else if (chatType == CHATTYPE_GROUP) {
			conversation = EMChatManager.getInstance().getConversationByType(toChatUsername,
					EMConversation.EMConversationType.GroupChat);
		}
		conversation.resetUnreadMsgCount();
		int count = 0;
		List<EMMessage> msgs = conversation.getAllMessages();
		if (msgs != null) {
			count = msgs.size();
		}

		if (count < conversation.getAllMsgCount() && count < pageSize) {
			String msgId = null;
			if (msgs != null && msgs.size() > 0) {
				msgId = msgs.get(0).getMsgId();
			}
			if (chatType == CHATTYPE_SINGLE) {
				conversation.loadMoreMsgFromDB(msgId, pageSize);
			} else {
				conversation.loadMoreGroupMsgFromDB(msgId, pageSize);
			}
		}

		// Registered here and removed in onDestroy.
		chatRoomChangeListener = new ChatRoomChangeListener(this);
		EMChatManager.getInstance().addChatRoomChangeListener(chatRoomChangeListener);
	}

	/**
	 * Posts the list refresh to the UI thread so that onEvent never touches views from its
	 * caller's thread.
	 */
	private void refreshMessages() {
		runOnUiThread(new ChatActivityRunnableStart(this));
	}

	private void refreshAfterAck() {
		runOnUiThread(new ChatActivityRunnableStop(this));
	}

	/**
	 * Sends a CMD message "userinfo" carrying the current user's id, name, number and portrait. It
	 * goes straight through EMChatManager.sendMessage and is not added to the conversation. Unlike
	 * chat messages, "username" here is the raw barcode with no fallback, and "userno" is sent
	 * separately.
	 */
	private void sendUserInfoCmd() {
		if (chatUserId != 11111111111111111L) {
			Product userDetail = UserPrefsHelper.getDetailInfo(this);
			// 指令消息，发送者当前用户，接收者对方用户
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
			CmdMessageBody infoCheckBody = new CmdMessageBody("userinfo");
			// UserId
			message.setAttribute("userid", String.valueOf(userDetail.getSaleTime()));
			message.setAttribute("username", userDetail.getBarcode());
			message.setAttribute("userno", String.valueOf(userDetail.getUserNo()));
			message.setAttribute("portrait", String.valueOf(userDetail.getSku()));
			// 对方用户
			message.setReceipt(toChatUsername);
			message.addBody(infoCheckBody);
			EMChatManager.getInstance().sendMessage(message, new ChatSendCallback(this));
		}
	}

	/**
	 * Fetches the novice task marks when no local copy exists; MarkSaveCallback receives the
	 * reply.
	 */
	private void requestNoviceTask() {
		Bean bean = new Bean();
		bean.setActionName("/mine/task/novice");
		bean.setToken(UserPrefsHelper.getLastToken(ChatActivity.instance));
		ApiRequests.sendRegixRequest(bean, new MarkSaveCallback(this), ChatActivity.instance);
	}

	// 将选中的消息重置为待发送状态
	private void resendFailedMessage() {
		conversation.getMessage(selectedPosition).status = EMMessage.Status.CREATE;
		messageAdapter.refreshWithCode(selectedPosition);
	}

	/**
	 * Requires a focused view, since its window token is needed to hide the keyboard; without
	 * focus nothing happens.
	 */
	private void hideKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Sends what-code 3 to sessionHelper, the same code updateNoviceTask sends before its
	 * requests, then leaves the group on a background thread.
	 */
	final void quitGroup() {
		sessionHelper.sendEmptyMessageWhat(3);
		new Thread(new ExitGroupTask(this)).start();
	}

	/**
	 * Names run from 1 to num: num 3 gives ee_1, ee_2, ee_3, and num 0 or less gives an empty
	 * list.
	 */
	public List<String> buildExpressionNames(int num) {
		List<String> expressionNames = new ArrayList<String>();
		for (int i = 1; i <= num; i++) {
			expressionNames.add("ee_" + i);
		}
		return expressionNames;
	}

	/**
	 * onCreate calls this before parsing the Intent, so every view later used by initChatState and
	 * the listeners is bound first. The bottom bar starts in text mode with the voice bar hidden.
	 */
	protected void initViews() {
		groupButton = (ImageView) findViewById(R.id.more);
		recordingContainer = findViewById(R.id.recording_container);
		micImage = (ImageView) findViewById(R.id.mic_image);
		recordingHint = (TextView) findViewById(R.id.recording_hint);
		messageList = (ListView) findViewById(R.id.list);
		inputBox = (PasteEditText) findViewById(R.id.activity_chat_bottom_voice_face_edit_text);
		// 文字输入发送按钮
		sendButton = findViewById(R.id.activity_chat_bottom_voice_face_send_text_view);
		voiceSwitch = (ImageView) findViewById(R.id.activity_chat_right_image_view_voice);
		expressionViewpager = (ViewPager) findViewById(R.id.vPager);
		emojiIconContainer = (LinearLayout) findViewById(R.id.emoji_icon_container);
		activity_chat_bottom_more_linear_layout = (LinearLayout) findViewById(R.id.activity_chat_bottom_more_linear_layout);
		emojiDisplay = (ImageView) findViewById(R.id.activity_chat_right_image_view_face);
		loadingBar = (ProgressBar) findViewById(R.id.loading_pb);
		moreButton = (ImageView) findViewById(R.id.activity_chat_right_image_view_more);
		emojiDisplay.setVisibility(View.VISIBLE);
		activityChatBottomLinearLayout = (LinearLayout) findViewById(R.id.activity_chat_bottom_linear_layout);
		voiceBottom = (LinearLayout) findViewById(R.id.irc_voice_bottom);
		activityChatBottomLinearLayout.setVisibility(View.VISIBLE);
		voiceBottom.setVisibility(View.GONE);
		addButton = (ImageView) findViewById(R.id.voice_keyboard);
		// 按住说话
		voiceButton = (TextView) findViewById(R.id.irc_voice_record);

		infoButton = ((ImageView) findViewById(R.id.show_info));
		micImages = new Drawable[] { getResources().getDrawable(R.drawable.emoji_1),
				getResources().getDrawable(R.drawable.emoji_2), getResources().getDrawable(R.drawable.emoji_3),
				getResources().getDrawable(R.drawable.emoji_4), getResources().getDrawable(R.drawable.emoji_5),
				getResources().getDrawable(R.drawable.emoji_6), getResources().getDrawable(R.drawable.emoji_7),
				getResources().getDrawable(R.drawable.emoji_8), getResources().getDrawable(R.drawable.emoji_9),
				getResources().getDrawable(R.drawable.emoji_10), getResources().getDrawable(R.drawable.emoji_11),
				getResources().getDrawable(R.drawable.emoji_12), getResources().getDrawable(R.drawable.emoji_13),
				getResources().getDrawable(R.drawable.emoji_14) };

		// Must be built before the expression pages below, which slice it.
		reslist = buildExpressionNames(60);

		List<View> views = new ArrayList<View>();
		View view1 = createExpressionPage(1);
		View view2 = createExpressionPage(2);
		View view3 = createExpressionPage(3);
		views.add(view1);
		views.add(view2);
		views.add(view3);
		expressionViewpager.setAdapter(new ViewPagerAdapter(views));

		voiceRecorder = new VoiceRecorder(handler);
		voiceButton.setOnTouchListener(new VoiceTouchListener(this));
		voiceSwitch.setOnClickListener(new ExtraPanelToggleListener(this));
		addButton.setOnClickListener(new ShowInputListener(this));

		inputBox.setOnFocusChangeListener(new FocusChangeHideListener(this));
		inputBox.setOnClickListener(new HidePanelsListener(this));
		inputBox.addTextChangedListener(new InputTextWatcher(this));

		extraButton = (ImageView) findViewById(R.id.friends);
		extraButton.setOnClickListener(new ChatActionClickListener(this));
	}

	/**
	 * Looks the message up by id. A card text is resent as a card and other text as plain text. A
	 * missing "type" attribute throws EaseMobException and falls back to plain text. An image
	 * whose local file is gone is resolved through ImagePathUtil and sent through dispatchMessage,
	 * so the friend check applies. Other message types are ignored.
	 */
	protected void forwardMessage(String forwardMsgId) {
		UserPrefsHelper.addFriend(toChatUsername, this);
		final EMMessage forwardMsg = EMChatManager.getInstance().getMessage(forwardMsgId);
		// 发送消息
		final EMMessage.Type msgType = forwardMsg.getType();
		switch (msgType) {
		case TXT:
			final String text = ((TextMessageBody) forwardMsg.getBody()).getMessage();
			try {
				if (forwardMsg.getStringAttribute("type").equals("card")) {
					sendCardText(text, true);
				} else {
					sendTextMessage(text);
				}
			} catch (EaseMobException e) {
				sendTextMessage(text);
			}
			break;
		case IMAGE:
			final String filePath = ((ImageMessageBody) forwardMsg.getBody()).getLocalUrl();
			if (filePath != null) {
				File file = new File(filePath);
				String localPath;
				if (!file.exists()) {
					localPath = ImagePathUtil.getImageFilePath(filePath);
				} else {
					localPath = filePath;
				}
				List<String> imgs = new ArrayList<String>();
				imgs.add(localPath);
				dispatchMessage(1, null, null, localPath, null, null, false, imgs);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a toast and stops when ChatUtils reports no SD card. Otherwise the photo is written to
	 * the SDK image directory as the chat user id, the current millis and ".jpg", and the result
	 * returns as request 18.
	 */
	public void openCamera() {
		if (!ChatUtils.isSdcardMounted()) {
			String st = getResources().getString(R.string.network_not_connected);
			ToastUtil.showToast(getApplicationContext(), st, Toast.LENGTH_SHORT);
			return;
		}
		cameraFile = new File(PathUtil.getInstance().getImagePath(), String.valueOf(ApplicationController
				.getInstance().getHuanxinUser())
				+ System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(cameraIntent, 18);
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Opens the photo picker for up to 9 images; the chosen paths come back as "photolist" under
	 * request 19.
	 */
	public void choosePhotos() {
		Intent intent = new Intent(ChatActivity.instance, ChoosePhotoListActivity.class);
		intent.putExtra("max", 9);
		startActivityForResult(intent, 19);
	}

	/**
	 * With no local mark string, it asks the server through requestNoviceTask. Otherwise position
	 * 5 of the string is this method's flag: if it is not '1' it is set and the whole string is
	 * sent, so "000000" becomes "000001". The string must hold at least six characters.
	 */
	public void updateNoviceTask() {
		BeanPutTaskStatus friend = new BeanPutTaskStatus();
		friend.setActionName("/mine/task/novice");
		String taskStr = PrefsHelper.getNewcomerTask(ChatActivity.instance);
		if (taskStr.equals("")) {
			sessionHelper.sendEmptyMessageWhat(3);
			requestNoviceTask();
			return;
		}
		char[] temp = taskStr.toCharArray();
		if (temp[5] != '1') {
			sessionHelper.sendEmptyMessageWhat(3);
			temp[5] = '1';
			friend.setTask_mark(String.valueOf(temp));
			friend.setToken(UserPrefsHelper.getLastToken(ChatActivity.instance));
			ApiRequests.sendRequest(friend, REQUEST_UPDATE_NOVICE, new TaskStatusCallback(this),
					ChatActivity.instance);
		}
	}

	/**
	 * The string array holds the prompt, the cancel label and the confirm label;
	 * ConfirmDismissListener handles the buttons.
	 */
	public void showQuitGroupDialog() {
		quitGroupDialog = new PromptDialog(
				ChatActivity.instance,
				new String[] { "您确认要退出此选友群吗？\n退出后，此前的聊天记录将被清空，并不再接收新消息", "取消", "确定" },
				null, new ConfirmDismissListener(this), false);
		quitGroupDialog.show();
	}

	/**
	 * Scrolls to the newest message and leaves the more panel hidden. The emoji panel keeps its
	 * state.
	 */
	public void editClick(View view) {
		messageList.setSelection(messageList.getCount() - 1);
		if (emojiIconContainer.getVisibility() == View.VISIBLE) {
			activity_chat_bottom_more_linear_layout.setVisibility(View.GONE);
			emojiDisplay.setVisibility(View.VISIBLE);
		}

		if (activity_chat_bottom_more_linear_layout.getVisibility() == View.VISIBLE) {
			activity_chat_bottom_more_linear_layout.setVisibility(View.GONE);

		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Send reads the whole input box and routes it through dispatchMessage as offset 0.
		if (id == R.id.activity_chat_bottom_voice_face_send_text_view) {// send text
			String s = inputBox.getText().toString();
			dispatchMessage(0, s, null, null, null, null, false, null);
		} else if (id == R.id.irc_more_camera) {// take camera
			openCamera();
		} else if (id == R.id.irc_more_select_photo) {// select photo
			choosePhotos();
		} else if (id == R.id.irc_more_card) {// send card
			dispatchMessage(2, null, UserPrefsHelper.getDetailInfo(ChatActivity.instance), null, null,
					null, false, null);
		} else if (id == R.id.activity_chat_right_image_view_face) {// face
			voiceBottom.setVisibility(View.GONE);
			activityChatBottomLinearLayout.setVisibility(View.VISIBLE);
			if (emojiIconContainer.getVisibility() == View.VISIBLE) {
				activity_chat_bottom_more_linear_layout.setVisibility(View.GONE);
				emojiIconContainer.setVisibility(View.GONE);
			} else {
				emojiIconContainer.setVisibility(View.VISIBLE);
				activity_chat_bottom_more_linear_layout.setVisibility(View.GONE);

				hideKeyboard();
			}
		} else if (id == R.id.activity_chat_right_image_view_more) {// more
			if (activity_chat_bottom_more_linear_layout.getVisibility() == View.VISIBLE) {
				activity_chat_bottom_more_linear_layout.setVisibility(View.GONE);
				emojiIconContainer.setVisibility(View.GONE);
			} else {
				emojiIconContainer.setVisibility(View.GONE);
				activity_chat_bottom_more_linear_layout.setVisibility(View.VISIBLE);
				hideKeyboard();
			}
		}
	}

	/**
	 * Asks for confirmation through the AlertDialog activity; a RESULT_OK reply to request 2
	 * clears the conversation.
	 */
	public void emptyHistory(View view) {
		String st = getResources().getString(R.string.Whether_to_empty_all_chats);
		startActivityForResult(new Intent(this, AlertDialog.class).putExtra("titleIsCancel", true)
				.putExtra("msg", st).putExtra("cancel", true), 2);
	}

	/**
	 * The menu is created once, then reused, and shown only when it is not already showing.
	 */
	public void showPopupMenu() {
		if (chatPopupMenu == null) {
			chatPopupMenu = new MessagePopupWindow(ChatActivity.instance, toChatUsername);
		}
		if (!chatPopupMenu.isShowing()) {
			chatPopupMenu.showAt(infoButton);
		}
	}

	public String getConversationId() {
		return toChatUsername;
	}

	public ListView getMessageList() {
		return messageList;
	}

	/**
	 * Result code 7 from any request finishes the screen before anything else runs. Request 3 is
	 * the message menu: its result codes 1 copy, 2 delete and 3 forward are handled whatever the
	 * result is. All other requests act only on RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 7) {
			setResult(RESULT_OK);
			finish();
		} else {
			if (requestCode == 3) { // message menu
				switch (resultCode) {
				case 1: {// copy
					EMMessage copyMsg = messageAdapter.getMessage(data.getIntExtra("position", -1));
					clipboard.setText(SmileUtils.getSmiledText(this, ((TextMessageBody) copyMsg.getBody())
							.getMessage()));

					break;
				}
				case 2: {// delete
					EMMessage deleteMsg = messageAdapter.getMessage(data.getIntExtra("position", -1));
					conversation.removeMessage(deleteMsg.getMsgId());
					// Refreshes using the index just before the deleted one: position 4 gives
					// refreshWithCode(3), and a missing extra uses the count minus one.
					messageAdapter.refreshWithCode(data.getIntExtra("position", messageAdapter.getCount()) - 1);
					break;
				}
				case 3: {// forward
					EMMessage forwardMsg = messageAdapter.getMessage(data.getIntExtra("position", 0));
					Intent intent = new Intent(this, MessageFriendsManageActivity.class);
					intent.putExtra("from", "add");
					// The picked friend's chat reads "forward_msg_id" in initChatState and resends
					// the message.
					intent.putExtra("forward_msg_id", forwardMsg.getMsgId());
					startActivity(intent);
					break;
				}
				default:
					break;
				}
			}
			if (resultCode == RESULT_OK) {
				if (requestCode == 2) { // clear all history
					// 清空会话
					EMChatManager.getInstance().clearConversation(toChatUsername);
					messageAdapter.refresh();
				} else if (requestCode == 18) { // capture new image
					if (cameraFile != null && cameraFile.exists()) {
						List<String> imgs = new ArrayList<String>();
						imgs.add(cameraFile.getAbsolutePath());
						dispatchMessage(1, null, null, null, null, null, false, imgs);
					}
				} else if (requestCode == 19) { // send local image
					// Only the first path is passed in the voice-path slot; sendPictures uses the
					// full list.
					if (data.hasExtra("photolist")) {
						ArrayList<String> imgs = data.getStringArrayListExtra("photolist");
						if (imgs.size() > 0) {
							dispatchMessage(1, null, null, imgs.get(0), null, null, false, imgs);
						}
					}

				} else if (requestCode == 5 || requestCode == 6 || requestCode == 7) {
					resendFailedMessage();
				} else if (requestCode == 11) { // copy and paste
					if (!TextUtils.isEmpty(clipboard.getText())) {
						String pastedText = clipboard.getText().toString();
						// Pasted image paths carry the "EASEMOBIMG" prefix, which is stripped, so
						// "EASEMOBIMGdir/a.jpg" becomes "dir/a.jpg".
						if (pastedText.startsWith("EASEMOBIMG")) {
							// 把图片前缀去掉，还原成正常的path
							List<String> imgs = new ArrayList<String>();
							imgs.add(pastedText.replace("EASEMOBIMG", ""));
							dispatchMessage(1, null, null, imgs.get(0), null, null, false, imgs);
						}

					}
				} else if (requestCode == 25) {
					// Blacklists the sender of the message at the returned position.
					showLoadingAndRun(messageAdapter.getMessage(data.getIntExtra("position", -1)).getFrom());
				} else if (conversation.getMsgCount() > 0) {
					messageAdapter.refresh();
					setResult(RESULT_OK);
				} else if (requestCode == 21) {
					messageAdapter.refresh();
				} else if (requestCode == 10) {
					setResult(RESULT_OK, new Intent());
					dofinish();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// If a bottom panel is open, back only closes it; otherwise the default back handling
		// runs.
		messageList.setSelection(messageList.getCount() - 1);
		if (activity_chat_bottom_more_linear_layout.getVisibility() == View.VISIBLE
				|| emojiIconContainer.getVisibility() == View.VISIBLE) {
			activity_chat_bottom_more_linear_layout.setVisibility(View.GONE);
			emojiDisplay.setVisibility(View.VISIBLE);
			activity_chat_bottom_more_linear_layout.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.irc_activity_chat);
		instance = this;
		sessionHelper = new LoadingHandler(ChatActivity.instance);
		friendDb = new FriendDao(this);
		String strangerColor = "";
		this.initViews();
		if (getIntent().hasExtra("chatType"))
			chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		if (chatType == CHATTYPE_GROUP) {
			toChatUsername = getIntent().getStringExtra("groupid");
			chatTitle = getIntent().getStringExtra("username");
			group = EMGroupManager.getInstance().getGroup(toChatUsername);
			// The group title is the stored group name plus the member count, for example
			// "name(12)", replacing the "username" extra.
			chatTitle = MainUtil.getGroupUserName(ChatActivity.instance, toChatUsername) + "(" + group.getMembers().size() + ")";
			((LinearLayout) findViewById(R.id.activity_chat_bottom_relative_layout)).setVisibility(View.VISIBLE);
			requestGroupMemberDetails(toChatUsername);
			fetchGroupInfo(toChatUsername);
			groupDialog = new HintPopupWindow(ChatActivity.instance, chatTitle, groupButton);
			groupButton.setVisibility(View.VISIBLE);
			groupButton.setOnClickListener(new FaceToggleListener(this));
			groupChangeListener = new GroupEventListener(this);
			EMGroupManager.getInstance().addGroupChangeListener(groupChangeListener);
		} else {
			// The entries with no "from" extra, "creation" and "addfriend" all need both
			// "username" and "userid". They hash the numeric id into the conversation id and send
			// the userinfo command. The friend record's model value becomes the colour passed to
			// MessageAdapter.
			if (!getIntent().hasExtra("from")) {
				if (getIntent().hasExtra("username") && getIntent().hasExtra("userid")) {
					chatTitle = getIntent().getStringExtra("username");
					chatUserId = getIntent().getLongExtra("userid", -1);
					toChatUsername = CommonUtils.md5(String.valueOf(chatUserId));
					sendUserInfoCmd();
					SearchCriteria friend = friendDb.getFriendByUserId(chatUserId);
					if (friend != null)
						strangerColor = friend.getModel();
				} else {
					ToastUtil.showToast(this, "用户资料不全，无法发送消息", Toast.LENGTH_SHORT);
					dofinish();
				}
			} else if (getIntent().getStringExtra("from").equals("creation")) {
				if (getIntent().hasExtra("username") && getIntent().hasExtra("userid")) {
					chatTitle = getIntent().getStringExtra("username");
					chatUserId = getIntent().getLongExtra("userid", -1);
					toChatUsername = CommonUtils.md5(String.valueOf(chatUserId));
					sendUserInfoCmd();
					SearchCriteria friend = friendDb.getFriendByUserId(chatUserId);
					if (friend != null)
						strangerColor = friend.getModel();
				} else {
					ToastUtil.showToast(this, "用户资料不全，无法发送消息", Toast.LENGTH_SHORT);
					dofinish();
				}
			} else if (getIntent().getStringExtra("from").equals("sendcard")) {
				chatTitle = "车小秘";
				chatUserId = 11111111111111111L;
				toChatUsername = CommonUtils.md5(String.valueOf(chatUserId));
				strangerColor = "@ddzs@";
			} else if (getIntent().getStringExtra("from").equals("addfriend")) {
				if (getIntent().hasExtra("username") && getIntent().hasExtra("userid")) {
					chatTitle = getIntent().getStringExtra("username");
					chatUserId = getIntent().getLongExtra("userid", -1);
					toChatUsername = CommonUtils.md5(String.valueOf(chatUserId));
					sendUserInfoCmd();
					SearchCriteria friend = friendDb.getFriendByUserId(chatUserId);
					if (friend != null)
						strangerColor = friend.getModel();
				} else {
					ToastUtil.showToast(this, "用户资料不全，无法发送消息", Toast.LENGTH_SHORT);
					dofinish();
				}
			} else if (getIntent().getStringExtra("from").equals("see")) {
				// Here "userid" is already the conversation id, so the friend is looked up by that
				// id rather than by a number.
				toChatUsername = getIntent().getStringExtra("userid");
				SearchCriteria friend = friendDb.getFriendByEid(toChatUsername);
				if (friend == null) {
					ToastUtil.showToast(this, "用户资料不全，无法发送消息", Toast.LENGTH_SHORT);
					dofinish();
				} else {
					chatTitle = friend.getBrand();
					chatUserId = friend.getMaxMileage();
					strangerColor = friend.getModel();
				}
				sendUserInfoCmd();
			}
			// A branch above that found the user's data incomplete has already finished the
			// screen, with chatTitle still null; an empty title falls back to the friend record's
			// date field.
			if (isFinishing())
				return;
			if (chatTitle.equals(""))
				chatTitle = String.valueOf(friendDb.getFriendByEid(toChatUsername).getStartDate());
		}
		initChatState(strangerColor);
		// Groups get the action popup on the info button. Single chats open chat settings, except
		// for the fixed id, which hides the button.
		if (chatType == CHATTYPE_GROUP) {
			chatActionPopup = new ChatActionPopupWindow(ChatActivity.instance);
			infoButton.setOnClickListener(new PanelClickListener(this));
		} else {
			if (chatUserId != 11111111111111111L) {
				infoButton.setOnClickListener(new OpenChatSettingListener(this));
			} else {
				infoButton.setVisibility(View.INVISIBLE);
			}
		}
		// Runs after initChatState because sending needs the loaded conversation and the adapter.
		if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equals("addfriend")) {// 发送加友的固定消息
			sendTypedMessage("info_new");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.logInfoTagged("ChatActivity", "onDestroy");
		// A chat opened over a finishing one (forwarding) is already the instance by now.
		if (instance == this)
			instance = null;
		if (groupChangeListener != null)
			EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);
		if (chatRoomChangeListener != null)
			EMChatManager.getInstance().removeChatRoomChangeListener(chatRoomChangeListener);
		friendDb.close();
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage: {
			EMMessage message = (EMMessage) event.getData();
			// 群聊消息取接收方（群id），单聊消息取发送方
			String userName = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message
					.getFrom();

			// Messages for this conversation refresh the list; for others HxEventListener has
			// already raised the notification, named after the sender.
			if (userName.equals(getConversationId())) {
				refreshMessages();
				HuanxinManager.getInstance().getNotifier().notifyCurrentChat(message);
			}
			break;
		}
		case EventReadAck: {
			EMMessage message = (EMMessage) event.getData();
			refreshAfterAck();
			break;
		}
		case EventDeliveryAck: {
			EMMessage message = (EMMessage) event.getData();
			refreshAfterAck();
			break;
		}
		case EventOfflineMessage: {
			refreshAfterAck();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitChat();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		String username = intent.getStringExtra("userid");
		if (toChatUsername.equals(username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.logInfoTagged("ChatActivity", "onPause");
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		if (VoicePlayer.isPlaying && VoicePlayer.player != null) {
			VoicePlayer.player.stop();
		}
		try {
			if (voiceRecorder.isRecording()) {
				voiceRecorder.discardRecording();
				this.recordingContainer.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
		DraftStore.saveDraft(this, toChatUsername, inputBox.getText().toString().trim());
	}

	@Override
	protected void onResume() {
		LogUtil.logInfoTagged("ChatActivity", "onResume");
		super.onResume();
		messageAdapter.refresh();
		if (!DraftStore.getDraft(this, toChatUsername).equals("")) {
			inputBox.setText(DraftStore.getDraft(this, toChatUsername));
		}
		EMChatManager.getInstance().registerEventListener(
				this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck });
	}

	@Override
	protected void onStop() {
		LogUtil.logInfoTagged("ChatActivity", "onStop");
		EMChatManager.getInstance().unregisterEventListener(this);
		super.onStop();
	}

}
