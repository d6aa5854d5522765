/*
 * Builds WeChat SendMessageToWX requests for text or web-page shares and sends them through the
 * API object held by ApplicationController. shareByWeixin picks the builder from the DTO's share
 * way: 1 for text, 3 for web page, and nothing for other values. The caller's scene value, such as
 * WEIXIN_SHARE_TYPE_TALK 0 or WEIXIN_SHARE_TYPE_FRENDS 1, is copied into req.scene. A single
 * shared instance keeps the context it was first created with, and that context is used for
 * resources and toasts.
 */
package com.sydenex.youche.ui.shard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.ApplicationController;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class ShareManager {

	private static final int THUMB_SIZE = 150;
	private static ShareManager instance = null;
	/**
	 * 微信-分享到聊天
	 */
	public static final int WEIXIN_SHARE_TYPE_TALK = 0;
	/**
	 * 微信-分享到朋友圈
	 */
	public static final int WEIXIN_SHARE_TYPE_FRENDS = 1;
	private Context context;

	private ShareManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context is stored. Contexts passed on later calls are ignored.
	 */
	public static ShareManager getInstance(Context context) {
		if (null == instance) {
			instance = new ShareManager(context);
		}
		return instance;
	}

	private String buildTransaction(final String type) {
		// Adds the current time in milliseconds to the type prefix, giving for example "textshare"
		// followed by the millisecond count, so that each request gets a distinct transaction id.
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	// 分享文字
	private void shareText(int type, ShareContentDTO contentDTO) {
		String text = contentDTO.getContent();
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		// 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		// The text doubles as the description.
		msg.description = text;
		// 构造一个 Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("textshare"); // transaction 字段用于唯一标识
															// 一个请求
		req.message = msg;
		req.scene = type;
		// 调用 api 接口发送数据到微信
		if (ApplicationController.getWxApi() != null) {
			ApplicationController.getWxApi().sendReq(req);
		}
	}

	// 分享网页
	private void shareWebPage(int type, ShareContentDTO contentDTO) {
		// 初始化一个 WXWebpageObject 对象，填写 url
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = contentDTO.getUrl();
		// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = contentDTO.getTitle();
		msg.description = contentDTO.getContent();
		// A supplied bitmap becomes the thumbnail. Otherwise the launcher icon is used, and if it
		// cannot be decoded, a toast is shown and the message goes out with no thumbnail.
		if (contentDTO.getBitmap() != null) {
			msg.thumbData = ShareUtil.bmpToByteArray(contentDTO.getBitmap(), true);
		} else {
			Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
			if (thumb == null) {
				Toast.makeText(context, "图片不能为空", Toast.LENGTH_SHORT).show();
			} else {
				msg.thumbData = ShareUtil.bmpToByteArray(thumb, true);
			}
		}
		// 构造一个 Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage"); // transaction 字段用于唯一标识
														// 一个请求
		req.message = msg;
		req.scene = type;
		// 调用 api 接口发送数据到微信
		ApplicationController.getWxApi().sendReq(req);
	}

	public void shareByWeixin(ShareContentDTO contentDTO, int mTargetScene) {
		switch (contentDTO.getShareWay()) {
		case 1:
			shareText(mTargetScene, contentDTO);
			break;
		case 3:
			shareWebPage(mTargetScene, contentDTO);

			break;

		default:
			break;
		}
	}

}
