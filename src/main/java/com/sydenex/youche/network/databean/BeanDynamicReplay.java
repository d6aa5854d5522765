/*
 * Carries msg_id, the reply_ fields, content, city_id, brand_id, is_seller and publisher as public
 * strings, each with a getter and setter that pass the value through unchanged. Every field
 * defaults to null, so a caller fills only what a given reply needs, and the class checks no
 * combination of them.
 */
package com.sydenex.youche.network.databean;

public class BeanDynamicReplay extends Bean {

	/**
	 * 动态的id
	 */
	public String msg_id;
	/**
	 * 动态评论的消息发给谁
	 */
	public String reply_com;
	/**
	 * 动态评论的消息发给谁的友盟名字
	 */
	public String reply_name;
	/**
	 * 回复评论的那条评论的id
	 */
	public String reply_id;
	/**
	 * 动态评论的消息发给谁
	 */
	public String reply_anony;
	
	/**
	 * The reply text is stored exactly as given; nothing here trims it, limits its length or
	 * encodes it.
	 */
	public String content;


	public String city_id;

	public String brand_id;



	/**
	 * This is a string rather than a boolean, so it holds a text code and stays null until it is
	 * set.
	 */
	public String is_seller;

	public String publisher;

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getReply_com() {
		return reply_com;
	}

	public void setReply_com(String reply_com) {
		this.reply_com = reply_com;
	}

	public String getReply_name() {
		return reply_name;
	}

	public void setReply_name(String reply_name) {
		this.reply_name = reply_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getReply_id() {
		return reply_id;
	}

	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}

	public String getReply_anony() {
		return reply_anony;
	}

	public void setReply_anony(String reply_anony) {
		this.reply_anony = reply_anony;
	}

	public String getIs_seller() {
		return is_seller;
	}

	public void setIs_seller(String is_seller) {
		this.is_seller = is_seller;
	}

}
