// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.chat.EMMessage): not the real SDK.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import com.easemob.exceptions.EaseMobException;

public class EMMessage {

	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	private static final AtomicLong counter = new AtomicLong();

	public Direct direct;
	public Status status = Status.CREATE;
	public boolean isAcked;
	public boolean isDelivered;

	private final Type type;
	private final String msgId;
	private final long msgTime;
	private String from;
	private String to;
	private ChatType chatType = ChatType.Chat;
	private MessageBody body;
	private boolean listened;
	boolean unread;
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	private EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
		this.msgId = System.currentTimeMillis() + "-" + counter.incrementAndGet();
		this.msgTime = System.currentTimeMillis();
	}

	/** A message of the logged-in user, to be sent. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.SEND);
		message.from = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	/** A message that arrives from another user; hand it to EMChatManager.receiveMessage. */
	public static EMMessage createReceiveMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.RECEIVE);
		message.to = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, int value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, boolean value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key) throws EaseMobException {
		Object value = attributes.get(key);
		if (!(value instanceof String)) {
			throw new EaseMobException("attribute " + key + " not found");
		}
		return (String) value;
	}

	public int getIntAttribute(String key) throws EaseMobException {
		Object value = attributes.get(key);
		if (!(value instanceof Integer)) {
			throw new EaseMobException("attribute " + key + " not found");
		}
		return (Integer) value;
	}

	public boolean getBooleanAttribute(String key, boolean defaultValue) {
		Object value = attributes.get(key);
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	/** The conversation the message belongs to: the group, else the other user. */
	public String getUserName() {
		if (chatType == ChatType.GroupChat || direct == Direct.SEND) {
			return to;
		}
		return from;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public Type getType() {
		return type;
	}

	public boolean isListened() {
		return listened;
	}

	public void setListened(boolean listened) {
		this.listened = listened;
	}
}
