/*
 * Backs a chat list view with the messages of one conversation, turning each text, image or voice
 * message into a row whose layout depends on its type and on whether it was sent or received.
 * getView inflates or recycles a layout through newView and a MessageViewHolder. It then sets
 * read-receipt marks and the avatar through loadAvatar, hands off to bindTextItem, bindImageItem
 * or bindVoiceItem, and finally decides whether to show a timestamp. The bind methods also drive
 * sending: a sent message whose status is none of SUCCESS, FAIL or INPROGRESS is sent again
 * through sendMessage2 or uploadMessage, with callback objects that receive this adapter. Refresh
 * requests are queued on a Handler built from MessageHandler, and upload timers are shared in the
 * timers map so that rebinding a row does not start a second timer.
 */
package com.sydenex.youche.huanxin.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.sydenex.youche.R;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.huanxin.image.ImageLoadTask;
import com.sydenex.youche.huanxin.notification.ImageCache;
import com.sydenex.youche.huanxin.notification.ImagePathUtil;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.model.BrandInfo;
import com.sydenex.youche.util.LogUtil;
import com.sydenex.youche.util.RegionBrandData;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.dialog.CommentActionPopup;
import com.sydenex.youche.view.util.SmileUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.easemob.util.EMLog;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageAdapter extends BaseAdapter{
	/**
	 * Rows come from this array in order; null counts as zero rows in getCount and makes
	 * getMessage return null.
	 */
	EMMessage[] messages = null;
	
	/**
	 * Upload progress timers keyed by message id; bindImageItem checks this map before scheduling,
	 * so rebinding a row for the same in-progress upload does not start a second 500 ms Timer.
	 */
	private Map timers = new Hashtable<String, Timer>();
	long startTime;
	/**
	 * Conversation looked up by the username passed to the constructor; newView removes messages
	 * of unsupported types from it.
	 */
	EMConversation conversation;
	
	private LayoutInflater inflater;
	private String chatName;
	private CommentActionPopup helper;
	Activity activity;
	private String myAvatarUrl;
	private String otherAvatarUrl;
	
	
	/**
	 * The context is cast to Activity here, and bindVoiceItem later casts it to ChatActivity, so
	 * any other context type fails with a ClassCastException. A null otherAvatarUrl is stored as
	 * an empty string, which loadAvatar treats as "show the logo".
	 */
	public MessageAdapter(Context context, String chatName, String otherAvatarUrl, String username,long chatTime) {
		super();
		this.chatName = chatName;
		this.startTime = chatTime;
		inflater = LayoutInflater.from(context);
		this.activity = (Activity) context;
		helper = new CommentActionPopup(activity);
		
		this.conversation = EMChatManager.getInstance().getConversation(username);
		
		if(otherAvatarUrl != null){
			this.otherAvatarUrl = otherAvatarUrl;
		}else{
			this.otherAvatarUrl = "";
		}
		// The own avatar URL is read from the user prefs only when otherAvatarUrl was non-null;
		// otherwise it stays empty and sent rows fall back to the logo drawable.
		if(otherAvatarUrl != null){
			myAvatarUrl = UserPrefsHelper.getDetailInfo(activity).getAvatarUrl();
		}else{
			myAvatarUrl = "";
		}
	}

	
	
	/**
	 * 加载新view
	 * @param message
	 * @param position
	 * @return 不支持的消息类型返回null
	 */
	private View newView(final EMMessage message,int position) {
		View view = null;
		switch (message.getType()) {
			case TXT://文字消息
				view = message.direct == EMMessage.Direct.RECEIVE ? 
						inflater.inflate(R.layout.row_received_message,null)
						: inflater.inflate(R.layout.row_sent_message,null);
						break;
			case IMAGE:
				view = message.direct == EMMessage.Direct.RECEIVE ? 
						inflater.inflate(R.layout.row_received_picture,null)
						: inflater.inflate(R.layout.row_sent_picture,null);
						break;
			case VOICE:
				view = message.direct == EMMessage.Direct.RECEIVE ? 
						inflater.inflate(R.layout.row_received_voice,null)
						: inflater.inflate(R.layout.row_sent_voice,null);
						break;
			// Any other message type gets no layout: the message is deleted from the conversation
			// and null is returned, which getView replaces with an empty View.
			default:
				conversation.removeMessage(message.getMsgId());
		}
		return view;
	}
	
	
	/**
	 * Sent rows use the stored own avatar, received one-to-one rows use otherAvatarUrl, and
	 * received group rows read the sender picture from the message's "userportrait" attribute; an
	 * empty URL in each case shows the logo drawable. Nothing happens when imageView is null.
	 */
	private void loadAvatar(final EMMessage message, final ImageView imageView) {
		if (imageView != null) {
			if (message.direct == EMMessage.Direct.SEND) {
				if(!myAvatarUrl.equals("")){
					ImageHelper.displayImage(activity, myAvatarUrl, imageView, true, 50, null);
				}else{
					imageView.setImageResource(R.drawable.logo);
				}
				// Sent avatars in a group chat get no click listener here.
				if(message.getChatType() != EMMessage.ChatType.GroupChat){
					imageView.setOnClickListener(new BrandItemClickListener(this));
				}
			} else {
				if(message.getChatType() != EMMessage.ChatType.GroupChat){
					// The literal marker "@ddzs@" in place of a URL selects a bundled drawable
					// instead of a download.
					if(otherAvatarUrl.equals("@ddzs@")){
						imageView.setImageResource(R.drawable.dingdingtouxiang);
					}else{
						if(!otherAvatarUrl.equals("")){
							ImageHelper.displayImage(activity, otherAvatarUrl, imageView, true, 50, null);
						}else{
							imageView.setImageResource(R.drawable.logo);
						}
					}
					imageView.setOnClickListener(new ModelItemClickListener(this));
				}else{
					// A missing "userportrait" attribute makes getStringAttribute throw
					// EaseMobException, which also falls back to the logo.
					try {
						if(!message.getStringAttribute("userportrait").equals("")){
							ImageHelper.displayImage(activity, message.getStringAttribute("userportrait"), imageView, true, 50, null);
						}else{
							imageView.setImageResource(R.drawable.logo);
						}
					} catch (EaseMobException e) {
						imageView.setImageResource(R.drawable.logo);
					}
					
					// In group chats SearchTextWatcher is set as the click listener and receives
					// the message, whereas the one-to-one listeners receive only the adapter.
					imageView.setOnClickListener(new SearchTextWatcher(this, message));
				}
			}
		}
	}
    
	/**
	 * 文字消息
	 * @param message
	 * @param holder
	 * @param position
	 * @param convertView
	 */
	private void bindTextItem(EMMessage message, final MessageViewHolder holder, final int position, View convertView){
		// The body is either plain chat text or, for "card" messages, a JSON object; the "type"
		// and "forward" attributes read below decide which.
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		
		//是否有特殊消息类型
		String type = "";
		// A missing attribute throws EaseMobException; the empty catch keeps type as "", which
		// selects the plain-text path.
		try {
			type = message.getStringAttribute("type");
		} catch (EaseMobException e) {
		}
		//是否有名片转发
		String forward = "";
		try {
			forward = message.getStringAttribute("forward");
		} catch (EaseMobException e1) {
		}
		
		// isNormal decides at the end whether the send-status views (progress bar, fail icon) are
		// updated; notice rows set it false because their bubble is hidden.
		boolean isNormal = true;
		
		// A non-empty type selects the card or one of the notice layouts; on this path the forward
		// attribute is ignored and its link is hidden.
		if(!type.equals("")){
			
			holder.forwardText.setVisibility(View.GONE);
			
			if(type.equals("card")){//名片发送
				
				holder.cardLayout.setVisibility(View.VISIBLE);
				holder.text.setVisibility(View.GONE);
				holder.infoText.setVisibility(View.GONE);
				holder.bubbleLayout.setVisibility(View.VISIBLE);
				
				isNormal = true;
				
				JSONObject cardJson = null;
				try {
					// Keys read: "name", "p" (passed as the image URL), "sex", "l", "role" and
					// "b". name and p default to "" when absent, while a missing "sex" throws
					// JSONException and skips the rest of the card setup, including the click
					// listeners.
					cardJson = new JSONObject(txtBody.getMessage());
					
					
					holder.cardName.setText(cardJson.has("name")?cardJson.getString("name"):"");
					ImageHelper.displayImage(activity, cardJson.has("p")?cardJson.getString("p"):"", holder.icon, true, 50, null);
					
					// A sex value of 0 or 1 picks one of the two sex icons; any other value hides
					// the icon.
					if(cardJson.getInt("sex") == 0){
						holder.sexIcon.setVisibility(View.VISIBLE);
						holder.sexIcon.setImageResource(R.drawable.nv_icon);
					}else if(cardJson.getInt("sex") == 1){
						holder.sexIcon.setVisibility(View.VISIBLE);
						holder.sexIcon.setImageResource(R.drawable.nan_icon);
					}else{
						holder.sexIcon.setVisibility(View.GONE);
					}
					
					// An absent or empty "l" hides the location line.
					if(cardJson.has("l") && !cardJson.getString("l").equals("")){
						String [] locations = cardJson.getString("l").split(" ");
						if(locations.length >= 3){
							holder.locationText.setText(locations[1]+locations[2]);
						}else{
							holder.locationText.setText(cardJson.getString("l"));
						}
						holder.locationText.setVisibility(View.VISIBLE);
						holder.locationText.setText(cardJson.getString("l"));
					}else{
						holder.locationText.setVisibility(View.GONE);
					}
					
					
					
					// Brand tags show only for the "seller" role with a "b" value that is neither
					// empty nor the text "null". Each array entry's integer "i" is looked up
					// through RegionBrandData, and its image is added as a brand_item view.
					if(cardJson.has("role") 
							&& cardJson.getString("role").equals("seller")){
						if(cardJson.has("b") 
								&& !cardJson.getString("b").equals("null")
								&& !cardJson.getString("b").equals("")){
							holder.tagLayout.setVisibility(View.VISIBLE);
							// Holders are recycled, so without this clear the tags of a previously
							// bound card would stay in the layout next to the new ones.
							holder.tagLayout.removeAllViews();
							
							JSONArray mBrandJson = cardJson.getJSONArray("b");
							for (int i = 0; i < mBrandJson.length(); i++) {

								JSONObject tempJson = mBrandJson.getJSONObject(i);

								BrandInfo mBrandInfo = RegionBrandData.getBrand(activity, tempJson.getInt("i")+"");

								View tagView = LayoutInflater.from(activity).inflate(R.layout.brand_item, null);
								ImageView tagIcon = (ImageView) tagView.findViewById(R.id.brand_image_view);
								
								ImageHelper.displayImage(activity, mBrandInfo.getImageUrl(), tagIcon, false, 0, null);
								
								holder.tagLayout.addView(tagView);
								
							}
						}else{
							holder.tagLayout.setVisibility(View.GONE);
						}
					}else{
						holder.tagLayout.setVisibility(View.GONE);
					}
					
					
					
					// The whole parsed card JSON goes to the click listener; the long-press
					// listener carries the row position.
					holder.cardLayout.setOnClickListener(new UserInfoClickListener(this, cardJson));
					// 长按
					holder.cardLayout.setOnLongClickListener(new MessageLongClickListener(this, position));
				} catch (JSONException e) {
					// A JSON error is only printed: views set before the failing key keep their
					// new values and the rest keep what they had.
					e.printStackTrace();
				}
				
				
			}else if(type.equals("info_new")){//普通消息 >> 同意好友可以开始聊天。
				// Notice types hide the bubble and the card and show only infoText, whose wording
				// may depend on direction and includes chatName.
				holder.cardLayout.setVisibility(View.GONE);
				holder.text.setVisibility(View.GONE);
				holder.infoText.setVisibility(View.VISIBLE);
				holder.bubbleLayout.setVisibility(View.GONE);
				
				isNormal = false;
				if(message.direct == EMMessage.Direct.SEND){
					holder.infoText.setText("您已添加"+chatName+"为好友，可以开始聊天了～");
				}else{
					holder.infoText.setText("你们现在已经是好友了，可以开始聊天了～");
				}
			}else if(type.equals("info_psuh")){//普通消息 >> 已是好友提示
				holder.cardLayout.setVisibility(View.GONE);
				holder.text.setVisibility(View.GONE);
				holder.infoText.setVisibility(View.VISIBLE);
				holder.bubbleLayout.setVisibility(View.GONE);
				
				isNormal = false;
				
				holder.infoText.setText("你们现在已经是好友了，可以开始聊天了～");
			}else if(type.equals("info_shop")){//普通消息 >> 商家消息
				holder.cardLayout.setVisibility(View.GONE);
				holder.text.setVisibility(View.GONE);
				holder.infoText.setVisibility(View.VISIBLE);
				holder.bubbleLayout.setVisibility(View.GONE);
				
				isNormal = false;
				
				if(message.direct == EMMessage.Direct.SEND){
					holder.infoText.setText(chatName+"为您服务");
				}else{
					// Received "info_shop" notices show an empty info line.
					holder.infoText.setText("");
				}
			}else if(type.equals("info_stranger")){//普通消息 >> 陌生人消息
				holder.cardLayout.setVisibility(View.GONE);
				holder.text.setVisibility(View.GONE);
				holder.infoText.setVisibility(View.VISIBLE);
				holder.bubbleLayout.setVisibility(View.GONE);
				
				isNormal = false;
				
				if(message.direct == EMMessage.Direct.SEND){
					holder.infoText.setText("您在茫茫人海发现了" + chatName + "，一起聊一下生活吧～：）  \n （目前你们还不是好友关系）");
				}else{
					holder.infoText.setText(chatName + "在茫茫人海发现了您，一起聊一下生活吧～：）\n \t\t\t（目前你们还不是好友关系）");
				}
			}else if(type.equals("add_group")){//普通消息 >> 群组消息
				
				// For "add_group", sent rows greet the current user's name from the prefs and
				// received rows greet the "username" attribute when it is non-empty; every path
				// ends with isNormal false.
				holder.cardLayout.setVisibility(View.GONE);
				holder.text.setVisibility(View.GONE);
				holder.infoText.setVisibility(View.VISIBLE);
				holder.bubbleLayout.setVisibility(View.GONE);
				
				if(message.direct == EMMessage.Direct.SEND){
					holder.infoText.setText("欢迎"+UserPrefsHelper.getDetailInfo(activity).getUserName()+"加入～");
					isNormal = false;
				}else{
					try {
						if(!message.getStringAttribute("username").equals("")){
							holder.infoText.setText("欢迎"+message.getStringAttribute("username")+"加入～");
							isNormal = false;
						}else{
							isNormal = false;
						}
					} catch (EaseMobException e) {
						e.printStackTrace();
						isNormal = false;
					}
				}
			}else{
				
				// Unrecognized non-empty types still get the send-status handling below.
				isNormal = true;
			}
			
		}else{
			
			// The forward attribute holds JSON whose "mt" code picks the link handler. For
			// example, {"mt":3} attaches PhotoHandler with 3 and the JSON, {"mt":5} attaches
			// PhotoItemClickListener, and {"mt":9} or unparsable text hides the link.
			if(!forward.equals("")){
				try {
					JSONObject forwardJson = new JSONObject(forward);
					int mt = forwardJson.getInt("mt");
					if(mt == 1 || mt == 2 || mt == 3 || mt== 4){
						holder.forwardText.setVisibility(View.VISIBLE);
						holder.forwardText.setOnClickListener(new PhotoHandler(this, mt, forwardJson));
					}else if(mt == 5){
						holder.forwardText.setVisibility(View.VISIBLE);
						holder.forwardText.setOnClickListener(new PhotoItemClickListener(this));
					}else{
						holder.forwardText.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					holder.forwardText.setVisibility(View.GONE);
				}
				
			}else{
				holder.forwardText.setVisibility(View.GONE);
			}
			
			isNormal = true;
			
			holder.cardLayout.setVisibility(View.GONE);
			holder.text.setVisibility(View.VISIBLE);
			holder.infoText.setVisibility(View.GONE);
			holder.bubbleLayout.setVisibility(View.VISIBLE);
			
			
			// SmileUtils turns the raw text into a Spannable, which is set with
			// BufferType.SPANNABLE so that its spans are kept.
			Spannable span = SmileUtils.getSmiledText(activity, txtBody.getMessage());
			holder.text.setText(span, BufferType.SPANNABLE);
			holder.text.setOnLongClickListener(new TextLongClickListener(this,position));
		}
		
		 
		// In both branches a sent message in any status other than SUCCESS, FAIL or INPROGRESS
		// triggers sendMessage2; notices only skip updating the status views.
		if(isNormal){
			if (message.direct == EMMessage.Direct.SEND) {
				switch (message.status) {
				case SUCCESS: 
					holder.progress.setVisibility(View.GONE);
					holder.failIcon.setVisibility(View.GONE);
					break;
				case FAIL: 
					holder.progress.setVisibility(View.GONE);
					holder.failIcon.setVisibility(View.VISIBLE);
					break;
				case INPROGRESS:
					holder.progress.setVisibility(View.VISIBLE);
					holder.failIcon.setVisibility(View.GONE);
					break;
				default:
					sendMessage2(message, holder);
				}
			}
		}else{
			if (message.direct == EMMessage.Direct.SEND) {
				switch (message.status) {
				case SUCCESS: 
					break;
				case FAIL: 
					break;
				case INPROGRESS:
					break;
				default:
					sendMessage2(message, holder);
				}
			}
		}
	}


	/**
	 * load image into image view
	 * 
	 * @param thumbernailPath
	 * @param iv
	 * @param localFullSizePath
	 * @param remoteDir
	 * @param message
	 * @return always true
	 */
	private boolean loadImage(String thumbernailPath, final ImageView iv,
			String localFullSizePath, String remoteDir, EMMessage message) {
		// ImageCache is checked first with the local thumbnail path. A hit sets the bitmap and the
		// full-size click handler at once; a miss hands the paths, chat type, view, activity and
		// message to a new ImageLoadTask.
		EMLog.d("###", "local = " + localFullSizePath + " remote: " + remoteDir);
		// first check if the thumbnail image already loaded into cache
		Bitmap bitmap = ImageCache.getInstance().getBitmap(thumbernailPath);
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
			iv.setClickable(true);
			iv.setOnClickListener(new BackClickListener(this, localFullSizePath, message, remoteDir));
		} else {
			new ImageLoadTask().execute(thumbernailPath,localFullSizePath, remoteDir, message.getChatType(), iv, activity, message);

		}

		return true;
	}

	/**
	 * 显示下载图片进度
	 * */
	private void showDownloadProgress(EMMessage message,MessageViewHolder holder) {
		System.err.println("!!! show download image progress");
		// Registers ImageDownloadCallback on the body so that download progress reaches this row;
		// the progress bar and percentage text are shown first, each only if the layout has it.
		FileMessageBody imgBody = (FileMessageBody) message.getBody();
		if (holder.progress != null)
			holder.progress.setVisibility(View.VISIBLE);
		if (holder.text != null)
			holder.text.setVisibility(View.VISIBLE);
		imgBody.setDownloadCallback(new ImageDownloadCallback(this,message,holder));
	}

	/**
	 * 图片消息
	 * @param message 
	 * @param holder
	 * @param position
	 * @param convertView
	 */
	private void bindImageItem(EMMessage message, MessageViewHolder holder, final int position,
			View convertView){
		
		holder.progress.setTag(position);
		holder.icon.setOnLongClickListener(new ImageLongClickListener(this,position));

		if (message.direct == EMMessage.Direct.RECEIVE) {
			// A received image that is still downloading shows the placeholder and progress.
			// Otherwise the placeholder is set first and replaced only when the body has a local
			// URL.
			if (message.status == EMMessage.Status.INPROGRESS) {
				holder.icon.setImageResource(R.drawable.default_image);
				showDownloadProgress(message,holder);
			} else {
				holder.progress.setVisibility(View.GONE);
				holder.text.setVisibility(View.GONE);
				// 收到图片后
				holder.icon.setImageResource(R.drawable.default_image);
				ImageMessageBody imgBody = (ImageMessageBody) message
						.getBody();
				if (imgBody.getLocalUrl() != null) {
					String remote = imgBody.getRemoteUrl();
					// Both local paths are derived from the remote URLs by ImagePathUtil, so the
					// thumbnail is looked up where it would have been saved.
					String localPath = ImagePathUtil.getImageFilePath(remote);

					String remoteThumbImage = imgBody.getThumbnailUrl();// 服务器缩略图位置
					String localThumbImage = ImagePathUtil
							.getThumbnailPath(remoteThumbImage);// 本地缩略图保存位置

					loadImage(localThumbImage, holder.icon, localPath,
							imgBody.getRemoteUrl(), message);
				}
			}
		} else {
			String filePath = ((ImageMessageBody) message.getBody())
					.getLocalUrl();
			// For sent images the thumbnail path is derived from the local file; when that file is
			// missing, "chat/image/" is passed as the remote directory instead of null.
			if (filePath != null && new File(filePath).exists()) {
				loadImage(ImagePathUtil.getThumbnailPath(filePath), holder.icon,
						filePath, null, message);
			} else {
				loadImage(ImagePathUtil.getThumbnailPath(filePath), holder.icon,
						filePath, "chat/image/", message);
			}
			switch (message.status) {
			case SUCCESS:
				holder.progress.setVisibility(View.GONE);
				holder.text.setVisibility(View.GONE);
				holder.failIcon.setVisibility(View.GONE);
				
				break;
			case FAIL:
				holder.progress.setVisibility(View.GONE);
				holder.text.setVisibility(View.GONE);
				holder.failIcon.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.failIcon.setVisibility(View.GONE);
				holder.progress.setVisibility(View.VISIBLE);
				holder.text.setVisibility(View.VISIBLE);
				// Returning here ends the binding while an earlier Timer for this message id is
				// still registered, so only one timer runs per upload.
				if (timers.containsKey(message.getMsgId()))
					return;
				Timer timer = new Timer();
				timers.put(message.getMsgId(), timer);
				// Runs at once and then every 500 ms; the task receives the holder, the message
				// and this Timer.
				timer.schedule(new ProgressTimerTask(this, holder,message,timer), 0, 500);
				break;
			default:

				// Any other status starts a fresh upload through uploadMessage.
				uploadMessage(message, holder);

			}
		}

	}

	
	/**
	 * 重新发送消息file
	 * @param message
	 * @param holder
	 */
	private void uploadMessage(EMMessage message, MessageViewHolder holder) {
		try {

			// Resets the row to 0% with the progress bar visible before sending;
			// UploadMessageCallback receives the adapter and holder. An exception from sendMessage
			// is only printed and leaves the row in that state.
			String toChatUsername = message.getTo();
			holder.failIcon.setVisibility(View.GONE);
			holder.progress.setVisibility(View.VISIBLE);
			holder.text.setVisibility(View.VISIBLE);
			holder.text.setText("0%");
			
			System.currentTimeMillis();
			EMChatManager.getInstance().sendMessage(message, new UploadMessageCallback(this,holder));
			
			
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}
	


	/**
	 * 语音消息
	 * @param message
	 * @param holder
	 * @param position
	 * @param convertView
	 */
	private void bindVoiceItem(EMMessage message, MessageViewHolder holder, final int position,
			View convertView){
		
		VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
		// The length is shown with a trailing double quote; a length of 12 shows as 12".
		holder.text.setText(voiceBody.getLength() + "\"");
		holder.icon.setOnClickListener(new VoicePlayer(message, holder.icon, holder.unreadIcon, this, activity));
		holder.icon.setOnLongClickListener(new VoiceLongClickListener(this,position));

		
		// The animation is restored on every bind while ChatActivity's chatKey equals this message
		// id and VoicePlayer.isPlaying is set, so a playing row scrolled away and back stays
		// animated; every other row gets the static play button.
		if (((ChatActivity) activity).chatKey != null && ((ChatActivity) activity).chatKey.equals(message.getMsgId()) && VoicePlayer.isPlaying) {
			if (message.direct == EMMessage.Direct.RECEIVE) {
				holder.icon.setImageResource(R.anim.voice_from_icon);
			} else {
				holder.icon.setImageResource(R.anim.voice_to_icon);
			}
			// Setting an animation-list resource yields an AnimationDrawable, which does not run
			// until start is called.
			AnimationDrawable voiceAnimation = (AnimationDrawable) holder.icon.getDrawable();
			voiceAnimation.start();
		} else {
			if (message.direct == EMMessage.Direct.RECEIVE) {
				holder.icon.setImageResource(R.drawable.chatfrom_voice_playbutton);
			} else {
				holder.icon.setImageResource(R.drawable.chatto_voice_playbutton);
			}
		}

		// Received voice rows return after this block, so the send-status switch below runs only
		// for sent messages.
		if (message.direct == EMMessage.Direct.RECEIVE) {
			if (message.isListened()) {
				// 隐藏自己未播放这条语音消息标志
				holder.unreadIcon.setVisibility(View.INVISIBLE);
			} else {
				holder.unreadIcon.setVisibility(View.VISIBLE);
			}
			System.err.println("it is receive msg");
			if (message.status == EMMessage.Status.INPROGRESS) {
				holder.progress.setVisibility(View.VISIBLE);
				System.err.println("!!!! back receive");
				FileMessageBody fileMessageBody = (FileMessageBody) message
						.getBody();
				// While the file is still downloading, a VoiceDownloadCallback holding this
				// adapter and holder is attached to the body.
				fileMessageBody.setDownloadCallback(new VoiceDownloadCallback(this,holder));
			} else {
				holder.progress.setVisibility(View.INVISIBLE);
				
			}
			return;
		}
		
		switch (message.status) {
		case SUCCESS: 
			holder.progress.setVisibility(View.GONE);
			holder.failIcon.setVisibility(View.GONE);
			break;
		case FAIL: 
			holder.progress.setVisibility(View.GONE);
			holder.failIcon.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			holder.progress.setVisibility(View.VISIBLE);
			holder.failIcon.setVisibility(View.GONE);
			break;
		default:
				sendMessage2(message, holder);
		}

	}


	/**
	 * Posts a BrandScrollListener runnable with the message and holder to the UI thread; Android
	 * views may only be changed on that thread, so callers on other threads go through here.
	 */
	final void refreshItemOnUi(final EMMessage message,final MessageViewHolder holder) {
		activity.runOnUiThread(new BrandScrollListener(this,message,holder ));
	}
	
    
	/**
	 * Skips queueing while a what-0 message is still pending, so a burst of calls collapses into
	 * one refresh.
	 */
	public void refresh() {
		if (handler.hasMessages(0))
			return;
		Message msg = handler.obtainMessage(0);
		handler.sendMessage(msg);
	}
	/**
	 * Unlike refresh, always queues a what-0 message, followed by what 2 carrying code in arg1;
	 * the Handler handles them in that order.
	 */
	public void refreshWithCode(int code){
		handler.sendMessage(handler.obtainMessage(0));
		Message msg = handler.obtainMessage(2);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}
	/**
	 * Queues what 0 and then what 1, always, in that order.
	 */
	public void refreshSelectLast(){
		handler.sendMessage(handler.obtainMessage(0));
		handler.sendMessage(handler.obtainMessage(1));
	}
	/**
	 * As a field initializer this runs before the constructor body, so refresh works as soon as
	 * the adapter exists, even though the field is declared below the refresh methods.
	 */
	Handler handler = new MessageHandler(this);

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.length;
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move when messages are inserted or removed.
		return position;
	}
	
	/**
	 * Also used as the retry path from the bind methods; hides the fail icon, shows progress and
	 * sends with a SendMessageCallback bound to this message and holder.
	 */
	public void sendMessage2(EMMessage message,MessageViewHolder holder) { // 重发
		holder.failIcon.setVisibility(View.GONE);
		holder.progress.setVisibility(View.VISIBLE);
		
		System.currentTimeMillis();
		EMChatManager.getInstance().sendMessage(message, new SendMessageCallback(this,message,holder));
		
	}
	
	public EMMessage getMessage(int position) {
		// Returns null when the array is unset or the position is at or past its end.
		return (messages != null && position < messages.length) ? messages[position]: null;
		
	}

	@Override
	public int getItemViewType(int position) {
		// Type numbers: received/sent text is 0/1, image 5/2 and voice 7/6, all below the 16
		// returned by getViewTypeCount. Null or unsupported messages get -1, which equals
		// AdapterView.ITEM_VIEW_TYPE_IGNORE, so those rows are not recycled.
		EMMessage message = getMessage(position);
		if (message == null) {
			return -1;
		}
		if (message.getType() == EMMessage.Type.TXT) {
			if (message.direct == EMMessage.Direct.RECEIVE) {
				return 0;
			} else {
				return 1;
			}
		}
		if (message.getType() == EMMessage.Type.IMAGE) {
			if (message.direct == EMMessage.Direct.RECEIVE) {
				return 5;
			} else {
				return 2;
			}
		}
		if (message.getType() == EMMessage.Type.VOICE) {
			if (message.direct == EMMessage.Direct.RECEIVE) {
				return 7;
			} else {
				return 6;
			}
		}
		return -1;
	}

	@Override
	public int getViewTypeCount() {
		return 16;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// ListView passes back only a convertView of the same view type, so a non-null view
		// already carries a holder filled for this message's type and direction.
		final EMMessage message = getMessage(position);
		ChatType chatType = message.getChatType();
		MessageViewHolder holder;
		View view = convertView;
		if (view == null) {  // 根据消息类型加载布局
			holder = new MessageViewHolder();
			view = newView(message,position);
			
			// Unsupported messages get an untagged empty View and skip all binding; because their
			// type is -1, that view does not come back as a convertView.
			if(view == null){
				view = new View(activity);
				return view;
			}else if (message.getType() == EMMessage.Type.IMAGE) {
				// Each layout uses its own ids, so the same holder field points to different
				// widgets per type; for example, text is the percentage label in image rows and
				// the length label in voice rows.
				try {
					holder.icon = ((ImageView) view.findViewById(R.id.iv_sendPicture));
					holder.avatar = (ImageView) view.findViewById(R.id.iv_userhead);
					holder.text = ((TextView) view.findViewById(R.id.percentage));
					holder.nameText = (TextView) view.findViewById(R.id.nameTV);
					holder.progress = (ProgressBar) view.findViewById(R.id.progressBar);
					holder.failIcon = (ImageView) view.findViewById(R.id.msg_status);
				} catch (Exception e) { }
			} else if (message.getType() == EMMessage.Type.TXT) {
				holder.progress = (ProgressBar) view.findViewById(R.id.pb_sending);
				holder.failIcon = (ImageView) view.findViewById(R.id.msg_status);
				holder.avatar = (ImageView) view.findViewById(R.id.iv_userhead);
				holder.nameText = (TextView) view.findViewById(R.id.nameTV);
				holder.bubbleLayout = (RelativeLayout) view.findViewById(R.id.bubble);
				holder.text = (TextView) view.findViewById(R.id.tv_chatcontent);
				holder.icon = (ImageView) view.findViewById(R.id.card_headImg);
				holder.cardName = (TextView) view.findViewById(R.id.card_nameText);
				holder.locationText = (TextView) view.findViewById(R.id.card_locationText);
				holder.sexIcon = (ImageView) view.findViewById(R.id.card_sexIcon);
				holder.tagLayout = (LinearLayout) view.findViewById(R.id.card_tagLayout);
				holder.cardLayout = (LinearLayout) view.findViewById(R.id.cardLayout);
				holder.forwardText = (TextView) view.findViewById(R.id.forwardText);
				holder.infoText = (TextView) view.findViewById(R.id.infoTV);
			} else if (message.getType() == EMMessage.Type.VOICE) {
				try {
					holder.icon = ((ImageView) view.findViewById(R.id.iv_voice));
					holder.avatar = (ImageView) view.findViewById(R.id.iv_userhead);
					holder.text = (TextView) view.findViewById(R.id.tv_length);
					holder.progress = (ProgressBar) view.findViewById(R.id.pb_sending);
					holder.nameText = (TextView) view.findViewById(R.id.nameTV);
					holder.failIcon = (ImageView) view.findViewById(R.id.msg_status);
					holder.unreadIcon = (ImageView) view.findViewById(R.id.tv_unread_voice);
				} catch (Exception e) { }
			}
			view.setTag(holder);
		}else{
			holder = (MessageViewHolder) view.getTag();
		}
		
		// 群组消息显示名字
		if (chatType == ChatType.GroupChat && message.direct != Direct.SEND) {
			// Group rows from others show the sender name from the "username" attribute; a missing
			// attribute is only logged.
			try {
				if(!message.getStringAttribute("username").equals("")){
					holder.nameText.setVisibility(View.VISIBLE);
					holder.nameText.setText(message.getStringAttribute("username"));
				}
			} catch (EaseMobException e1) {
				LogUtil.logError("msg", "没有username");
			}
		}
		
		// 如果是发送的消息并且不是群聊消息，显示已读textview
		if (chatType != ChatType.GroupChat && message.direct == EMMessage.Direct.SEND) {
			// Sent one-to-one rows show at most one receipt: read if acked, else delivered if
			// delivered, else neither. Both TextViews are looked up on every bind and may be
			// absent from a layout.
			holder.ackedText = ((TextView) view.findViewById(R.id.tv_ack));
			holder.deliveredText = ((TextView) view.findViewById(R.id.tv_delivered));
			if (holder.ackedText != null) {
				if (message.isAcked) {
					if (holder.deliveredText != null) {
						holder.deliveredText.setVisibility(View.INVISIBLE);
					}
					holder.ackedText.setVisibility(View.VISIBLE);
				} else {
					holder.ackedText.setVisibility(View.INVISIBLE);
					
					if (holder.deliveredText != null) {
						if (message.isDelivered) {
							holder.deliveredText.setVisibility(View.VISIBLE);
						} else {
							holder.deliveredText.setVisibility(View.INVISIBLE);
						}
					}
					
				}
			}
		} else {
			// Received one-to-one text sends a read ack once: isAcked is set only after the call
			// succeeds, so later binds skip it, while an exception leaves it false and the next
			// bind tries again. Messages whose "is_voice_call" attribute is true are excluded.
			if (message.getType() == EMMessage.Type.TXT) {
				// 不是语音通话记录
				if (!message.isAcked //没发送ack
						&& chatType != ChatType.GroupChat 
						&& message.getBooleanAttribute("is_voice_call", false) == false) {	
					try {
						// 告知发送方消息已读
						EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
						message.isAcked = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
		}
		
		// 用户头像
		loadAvatar(message, holder.avatar);
		
		// 重新发送监听
		if (message.direct == EMMessage.Direct.SEND) {
			// Every sent layout needs a msg_status view, since the listener is set without a null
			// check; ResetClickListener receives the position and the message.
			view.findViewById(R.id.msg_status).setOnClickListener(
					new ResetClickListener(this,position,message));
		} else {
			String st = activity.getResources().getString(R.string.Into_the_blacklist);
		}
		
		// 根据消息类型加载不同类型消息内容
		switch (message.getType()) {
		// 文本消息
		case TXT:
			bindTextItem(message, holder, position, view);
			break;
			// 图片消息
		case IMAGE:
			bindImageItem(message, holder, position, view);
			break;
			// 语音消息
		case VOICE:
			bindVoiceItem(message, holder, position, view);
		}

		// A timestamp shows on the first row and whenever this message is at least 180,000 ms (3
		// minutes) from the previous one in either direction. Example: previous at 1,000,000 ms
		// and this one at 1,170,000 ms differ by 170,000, so it is hidden; at 1,200,000 ms the gap
		// is 200,000 and it shows.
		TextView timestamp = (TextView) view.findViewById(R.id.timestamp);
		if (position == 0) {
			timestamp.setText(DateUtils.getTimestampString(new Date(message
					.getMsgTime())));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			// 显示时间轴
			EMMessage prevMessage = getMessage(position - 1);
			if (prevMessage != null
					&& Math.abs(message.getMsgTime() - prevMessage.getMsgTime()) < 3 * 60 * 1000) {
				timestamp.setVisibility(View.GONE);
			} else {
				timestamp.setText(DateUtils.getTimestampString(new Date(message
						.getMsgTime())));
				timestamp.setVisibility(View.VISIBLE);
			}
		}

		return view;
	}

}
