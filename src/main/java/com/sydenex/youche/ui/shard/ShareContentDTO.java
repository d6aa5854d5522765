package com.sydenex.youche.ui.shard;

import android.graphics.Bitmap;

/**
 * 微信分享的内容：shareWay 1 文字，3 网页；type小于0表示不是问答的分享
 */
public class ShareContentDTO {
	private int shareWay;
	private String title;
	private String content;
	private String url;
	/**
	 * Bitmap is not Serializable, so this DTO, unlike QQSharedDTO, does not implement
	 * Serializable.
	 */
	private Bitmap bitmap;
	/**
	 * Defaults to -1, meaning not a Q&A share, until a caller sets a type.
	 */
	private int type = -1;
	private long msgId;

	public int getShareWay() {
		return shareWay;
	}

	public void setShareWay(int shareWay) {
		this.shareWay = shareWay;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}
}
