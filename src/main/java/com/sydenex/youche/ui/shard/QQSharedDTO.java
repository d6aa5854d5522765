package com.sydenex.youche.ui.shard;

import java.io.Serializable;

/**
 * QQ分享的内容，type小于0表示不是问答的分享（不回报分享结果）
 */
public class QQSharedDTO implements Serializable {
	/**
	 * Kept fixed so serialized copies stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int shareWay;
	/**
	 * Defaults to -1, so a share whose type is never set counts as a non-Q&A share and its result
	 * is not reported.
	 */
	private int type = -1;
	private long msgId;
	private String title;
	private String targetUrl;
	private String summary;
	private String imageUrl;

	public int getShareWay() {
		return shareWay;
	}

	public void setShareWay(int shareWay) {
		this.shareWay = shareWay;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
