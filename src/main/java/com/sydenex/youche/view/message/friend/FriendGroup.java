package com.sydenex.youche.view.message.friend;

/**
 * Group row model. id is the key into the adapter's childrenMap. expanded is rewritten by
 * getGroupView on every draw.
 */
public class FriendGroup {
	private long id;
	private String name;
	private int sequence;
	private int count;

	private boolean expanded;

	public long getId() {
		return id;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public String getName() {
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
