// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.chat.EMGroup): not the real SDK.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

	private final String groupId;
	private final List<String> members = new ArrayList<String>();

	EMGroup(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}

	public List<String> getMembers() {
		return members;
	}
}
