// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.chat.EMGroupManager): not the real SDK.
// The groups of this process: the app's server names them, so joining an unknown id makes the
// group; a user's groups are those whose members include him.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.easemob.EMError;
import com.easemob.exceptions.EaseMobException;

public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	private final List<GroupChangeListener> groupChangeListeners = new ArrayList<GroupChangeListener>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	private static String currentUser() throws EaseMobException {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null) {
			throw new EaseMobException(EMError.NOT_LOGGED_IN, "not logged in");
		}
		return user;
	}

	public void joinGroup(String groupId) throws EaseMobException {
		String user = currentUser();
		synchronized (this) {
			EMGroup group = groups.get(groupId);
			if (group == null) {
				group = new EMGroup(groupId);
				groups.put(groupId, group);
			}
			if (!group.getMembers().contains(user)) {
				group.getMembers().add(user);
			}
		}
	}

	public void exitFromGroup(String groupId) throws EaseMobException {
		String user = currentUser();
		synchronized (this) {
			EMGroup group = groups.get(groupId);
			if (group == null || !group.getMembers().remove(user)) {
				throw new EaseMobException(EMError.GROUP_NOT_EXIST, "not a member of group " + groupId);
			}
		}
	}

	public synchronized EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		EMGroup group = groups.get(groupId);
		if (group == null) {
			throw new EaseMobException(EMError.GROUP_NOT_EXIST, "group " + groupId + " does not exist");
		}
		return group;
	}

	public synchronized void createOrUpdateLocalGroup(EMGroup group) {
		groups.put(group.getGroupId(), group);
	}

	public List<EMGroup> getGroupsFromServer() throws EaseMobException {
		currentUser();
		return getAllGroups();
	}

	/** The logged-in user's group of that id, or null. */
	public synchronized EMGroup getGroup(String groupId) {
		EMGroup group = groups.get(groupId);
		String user = EMChatManager.getInstance().getCurrentUser();
		return group != null && group.getMembers().contains(user) ? group : null;
	}

	public synchronized List<EMGroup> getAllGroups() {
		List<EMGroup> list = new ArrayList<EMGroup>();
		String user = EMChatManager.getInstance().getCurrentUser();
		for (EMGroup group : groups.values()) {
			if (group.getMembers().contains(user)) {
				list.add(group);
			}
		}
		return list;
	}

	/** Groups live in memory, so they are loaded already. */
	public void loadAllGroups() {
	}

	public void addGroupChangeListener(GroupChangeListener listener) {
		groupChangeListeners.add(listener);
	}

	public void removeGroupChangeListener(GroupChangeListener listener) {
		groupChangeListeners.remove(listener);
	}
}
