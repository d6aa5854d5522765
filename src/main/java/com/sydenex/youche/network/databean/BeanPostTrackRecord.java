/*
 * Holds friend_id, pn and track_record as strings. Nothing here enforces how they pair up; for
 * example, a pn set while friend_id is not "0" is stored all the same.
 */
package com.sydenex.youche.network.databean;

public class BeanPostTrackRecord extends Bean {

	/**
	 * 云信的accid
	 */
	public String friend_id;
	/**
	 * 当friend_id=0时候使用,第几页,从1开始
	 */
	public String pn;
	/**
	 * 1读取历史记录,0添加历史记录
	 */
	public String track_record;

	public String getFriend_id() {
		return friend_id;
	}

	public void setFriend_id(String friend_id) {
		this.friend_id = friend_id;
	}

	public String getPn() {
		return pn;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}

	public String getTrack_record() {
		return track_record;
	}

	public void setTrack_record(String track_record) {
		this.track_record = track_record;
	}

}
