package com.sydenex.youche.huanxin.notification;

import com.easemob.chat.GroupChangeListener;

/**
 * 群组变化监听的空实现，子类只覆盖关心的事件
 */
public abstract class GroupChangeAdapter implements GroupChangeListener {

	/**
	 * Abstract with no abstract methods, so it only serves as a base that overrides the events it
	 * needs.
	 */
	public GroupChangeAdapter() {
	}

	@Override
	public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
	}

	@Override
	public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
	}

	@Override
	public void onApplicationAccept(String groupId, String groupName, String accepter) {
	}

	@Override
	public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
	}

	/**
	 * Spelled as it stands to match the interface; renaming it breaks the override.
	 */
	@Override
	public void onInvitationAccpted(String groupId, String inviter, String reason) {
	}

	@Override
	public void onInvitationDeclined(String groupId, String invitee, String reason) {
	}

	@Override
	public void onUserRemoved(String groupId, String groupName) {
	}

	@Override
	public void onGroupDestroy(String groupId, String groupName) {
	}
}
