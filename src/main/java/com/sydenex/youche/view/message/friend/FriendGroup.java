/*
 * Holds one friend-list group: its id, which the adapter uses as the key into the children map, a
 * display name, a sequence, a count, and the expanded flag that getGroupView writes on each bind.
 */
package com.sydenex.youche.view.message.friend;

public class FriendGroup {
	private long id;
	private String name;
	private int sequence;
	private int count;

	private boolean expanded;

	public long getGroupId() {
		return id;
	}

	public void setIndex(int sequence) {
		this.sequence = sequence;
	}

	public void setGroupId(long id) {
		this.id = id;
	}

	public void setGroupName(String name) {
		this.name = name;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public String getGroupName() {
		return name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isExpanded() {
		return expanded;
	}
	
	public int getCount() {
		return count;
	}
}
