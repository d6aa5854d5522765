// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.chat.EMChatManager): not the real SDK.
// A small IM client kept in this process, with no server: accounts are made on first login
// (later logins must give the same password); each user has his own conversations; a sent
// message is stored in its conversation (files copied into the stand-in's storage) and marked
// SUCCESS, but not delivered to anyone. receiveMessage (the stand-in's own call) puts in a message
// that arrives for the logged-in user and fires the registered event listeners.
package com.easemob.chat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.easemob.EMCallBack;
import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, Hashtable<String, EMConversation>> conversations = new HashMap<String, Hashtable<String, EMConversation>>();
	private final Map<EMEventListener, EMNotifierEvent.Event[]> eventListeners = new LinkedHashMap<EMEventListener, EMNotifierEvent.Event[]>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private final List<EMChatRoomChangeListener> chatRoomListeners = new ArrayList<EMChatRoomChangeListener>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String user, String pwd, EMCallBack callback) {
		synchronized (this) {
			if (user == null || user.length() == 0 || pwd == null
					|| (passwords.containsKey(user) && !passwords.get(user).equals(pwd))) {
				user = null;
			} else {
				passwords.put(user, pwd);
				currentUser = user;
			}
		}
		if (user == null) {
			callback.onError(EMError.INVALID_PASSWORD_USERNAME, "invalid user or password");
			return;
		}
		for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners)) {
			listener.onConnected();
		}
		callback.onSuccess();
	}

	public void logout(EMCallBack callback) {
		synchronized (this) {
			currentUser = null;
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void registerEventListener(EMEventListener listener) {
		registerEventListener(listener, null);
	}

	public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		eventListeners.put(listener, events);
	}

	public synchronized void unregisterEventListener(EMEventListener listener) {
		eventListeners.remove(listener);
	}

	public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
		chatRoomListeners.add(listener);
	}

	public void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
		chatRoomListeners.remove(listener);
	}

	/** The logged-in user's conversations (kept under "" while nobody is logged in). */
	private synchronized Hashtable<String, EMConversation> getAllConversations() {
		String key = currentUser == null ? "" : currentUser;
		Hashtable<String, EMConversation> map = conversations.get(key);
		if (map == null) {
			map = new Hashtable<String, EMConversation>();
			conversations.put(key, map);
		}
		return map;
	}

	public EMConversation getConversation(String id) {
		return getConversationByType(id, EMGroupManager.getInstance().getGroup(id) != null
				? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat);
	}

	public synchronized EMConversation getConversationByType(String id, EMConversation.EMConversationType type) {
		Hashtable<String, EMConversation> map = getAllConversations();
		EMConversation conversation = map.get(id);
		if (conversation == null) {
			conversation = new EMConversation(id, type);
			map.put(id, conversation);
		}
		return conversation;
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMConversation conversation : getAllConversations().values()) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null) {
				return message;
			}
		}
		return null;
	}

	public synchronized boolean clearConversation(String id) {
		EMConversation conversation = getAllConversations().get(id);
		if (conversation == null) {
			return false;
		}
		conversation.clear();
		return true;
	}

	/** Conversations live in memory, so they are loaded already. */
	public void loadAllConversations() {
	}

	/**
	 * Stores the message in its conversation (a command message is not stored), copies its file
	 * into the storage and marks it SUCCESS. Nobody else is in this process, so it is not delivered.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		if (getCurrentUser() == null) {
			message.status = EMMessage.Status.FAIL;
			callback.onError(EMError.NOT_LOGGED_IN, "not logged in");
			return;
		}
		message.status = EMMessage.Status.INPROGRESS;
		if (message.getType() != EMMessage.Type.CMD) {
			getConversationByType(message.getUserName(), message.getChatType() == EMMessage.ChatType.GroupChat
					? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat)
					.addMessage(message);
		}
		if (message.getBody() instanceof FileMessageBody) {
			try {
				store((FileMessageBody) message.getBody());
			} catch (IOException e) {
				message.status = EMMessage.Status.FAIL;
				callback.onError(EMError.FILE_INVALID, e.toString());
				return;
			}
			callback.onProgress(100, "100%");
		}
		message.status = EMMessage.Status.SUCCESS;
		callback.onSuccess();
	}

	/**
	 * The stand-in's own call: a message arrives for the logged-in user (from another user or a
	 * group). Unless its sender is on the blacklist it is stored (a command message is not) and the
	 * event listeners hear EventNewMessage or EventNewCMDMessage.
	 */
	public void receiveMessage(EMMessage message) {
		if (EMContactManager.getInstance().getBlackListUsernames().contains(message.getFrom())) {
			return;
		}
		message.direct = EMMessage.Direct.RECEIVE;
		message.status = EMMessage.Status.SUCCESS;
		if (message.getBody() instanceof FileMessageBody && ((FileMessageBody) message.getBody()).remoteUrl == null) {
			try {
				store((FileMessageBody) message.getBody());
			} catch (IOException e) {
				message.status = EMMessage.Status.FAIL;
			}
		}
		EMNotifierEvent.Event event = EMNotifierEvent.Event.EventNewCMDMessage;
		if (message.getType() != EMMessage.Type.CMD) {
			event = EMNotifierEvent.Event.EventNewMessage;
			getConversationByType(message.getUserName(), message.getChatType() == EMMessage.ChatType.GroupChat
					? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat)
					.addMessage(message);
		}
		fireEvent(event, message);
	}

	private void fireEvent(EMNotifierEvent.Event event, Object data) {
		Map<EMEventListener, EMNotifierEvent.Event[]> listeners;
		synchronized (this) {
			listeners = new LinkedHashMap<EMEventListener, EMNotifierEvent.Event[]>(eventListeners);
		}
		for (Map.Entry<EMEventListener, EMNotifierEvent.Event[]> entry : listeners.entrySet()) {
			boolean wanted = entry.getValue() == null;
			for (int i = 0; !wanted && i < entry.getValue().length; i++) {
				wanted = entry.getValue()[i] == event;
			}
			if (wanted) {
				entry.getKey().onEvent(new EMNotifierEvent(event, data));
			}
		}
	}

	/** Copies the body's local file into the storage; the copy's path is its remote URL. */
	private void store(FileMessageBody body) throws IOException {
		File source = new File(body.localUrl);
		File target = new File(EMChatConfig.getInstance().getStorageUrl(), System.currentTimeMillis() + "_" + source.getName());
		copy(new FileInputStream(source), target);
		body.remoteUrl = target.getAbsolutePath();
	}

	private static void copy(InputStream in, File target) throws IOException {
		OutputStream out = new FileOutputStream(target);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	/** Marks a received message read; no server hears it. */
	public void ackMessageRead(String from, String msgId) throws EaseMobException {
		EMMessage message = getMessage(msgId);
		if (getCurrentUser() == null || message == null) {
			throw new EaseMobException(EMError.GENERAL_ERROR, "message " + msgId + " not found");
		}
		message.isAcked = true;
	}

	/** Files live in the storage of this process, so a message's attachment is at hand at once. */
	public void asyncFetchMessage(EMMessage message) {
		message.status = EMMessage.Status.SUCCESS;
		if (message.getBody() instanceof FileMessageBody) {
			FileMessageBody body = (FileMessageBody) message.getBody();
			if (body.downloadCallback != null) {
				body.downloadCallback.onSuccess();
			}
		}
	}

	/** No chat rooms are joined in this process. */
	public void leaveChatRoom(String roomId) {
	}

	/** No calls are made in this process. */
	public void endCall() {
	}
}
