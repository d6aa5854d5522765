// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.chat.EMContactManager): not the real SDK.
// Each user's blacklist, kept in this process; EMChatManager.receiveMessage drops messages from it.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.easemob.EMError;
import com.easemob.exceptions.EaseMobException;

public class EMContactManager {

	private static final EMContactManager instance = new EMContactManager();

	private final Map<String, List<String>> blackLists = new HashMap<String, List<String>>();

	public static EMContactManager getInstance() {
		return instance;
	}

	public synchronized void addUserToBlackList(String username, boolean both) throws EaseMobException {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null) {
			throw new EaseMobException(EMError.NOT_LOGGED_IN, "not logged in");
		}
		List<String> list = getBlackListUsernames();
		if (!list.contains(username)) {
			list.add(username);
		}
	}

	/** The logged-in user's blacklist. */
	public synchronized List<String> getBlackListUsernames() {
		String user = EMChatManager.getInstance().getCurrentUser();
		List<String> list = blackLists.get(user);
		if (list == null) {
			list = new ArrayList<String>();
			blackLists.put(user, list);
		}
		return list;
	}
}
