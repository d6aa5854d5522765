// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.chat.EMConversation): not the real SDK.
// A conversation of the logged-in user, held in memory: every message is loaded.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EMConversation {

	public enum EMConversationType {
		Chat, GroupChat
	}

	final String username;
	final EMConversationType type;
	private final List<EMMessage> messages = Collections.synchronizedList(new ArrayList<EMMessage>());
	private int unreadMsgCount;

	EMConversation(String username, EMConversationType type) {
		this.username = username;
		this.type = type;
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public int getAllMsgCount() {
		return messages.size();
	}

	public int getMsgCount() {
		return messages.size();
	}

	/** As the SDK does, a message read by position is marked read and leaves the unread count. */
	public EMMessage getMessage(int position) {
		synchronized (messages) {
			EMMessage message = messages.get(position);
			if (message.unread) {
				message.unread = false;
				unreadMsgCount--;
			}
			return message;
		}
	}

	/** All messages are in memory already, so there is never more to load. */
	public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
		return new ArrayList<EMMessage>();
	}

	public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
		return new ArrayList<EMMessage>();
	}

	public void addMessage(EMMessage message) {
		synchronized (messages) {
			if (getMessage(message.getMsgId()) != null) {
				return;
			}
			messages.add(message);
			if (message.direct == EMMessage.Direct.RECEIVE) {
				message.unread = true;
				unreadMsgCount++;
			}
		}
	}

	EMMessage getMessage(String msgId) {
		synchronized (messages) {
			for (EMMessage message : messages) {
				if (message.getMsgId().equals(msgId)) {
					return message;
				}
			}
			return null;
		}
	}

	public void removeMessage(String msgId) {
		synchronized (messages) {
			messages.remove(getMessage(msgId));
		}
	}

	void clear() {
		messages.clear();
		unreadMsgCount = 0;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void resetUnreadMsgCount() {
		synchronized (messages) {
			for (EMMessage message : messages) {
				message.unread = false;
			}
			unreadMsgCount = 0;
		}
	}
}
