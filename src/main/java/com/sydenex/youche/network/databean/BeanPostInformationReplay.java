/*
 * Bundles artid, comment, commentid, usercode, username and usertype as public strings, each with
 * a getter and setter that pass the value through unchanged.
 */
package com.sydenex.youche.network.databean;

public class BeanPostInformationReplay extends Bean {

	public String artid;
	
	/**
	 * The comment text is stored as given; nothing here trims it or rejects an empty string.
	 */
	public String comment;
	
	public String commentid;

	/**
	 * usercode, username and usertype are independent strings, so the class does not keep them
	 * consistent with one another or with the inherited token.
	 */
	public String usercode;
	
	public String username;
	
	public String usertype;
	
	public String getArtid() {
		return artid;
	}
	public void setArtid(String artid) {
		this.artid = artid;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getCommentid() {
		return commentid;
	}
	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}
	public String getUsercode() {
		return usercode;
	}
	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUsertype() {
		return usertype;
	}
	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}
}
