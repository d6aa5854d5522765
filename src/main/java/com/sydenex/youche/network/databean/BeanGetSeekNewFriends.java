/*
 * Collects search filters, location, brand, my_car, love_car, pn and key_word, each a public
 * String with a plain getter and setter. Any filter left unset stays null.
 */
package com.sydenex.youche.network.databean;

import java.net.URLEncoder;

public class BeanGetSeekNewFriends extends Bean {

	/**
	 * 所在地的city_id
	 */
	public String location;
	/**
	 * 品牌,一共多个逗号[,]分隔,
	 */
	public String brand;
	/**
	 * 常开车,一共多个逗号[,]分隔,
	 */
	public String my_car;
	/**
	 * 心仪车,一共多个逗号[,]分隔,
	 */
	public String love_car;
	/**
	 * 第几页,从1开始
	 */
	public String pn;

	/**
	 * 搜索关键字,设置时进行URL编码
	 */
	public String key_word;

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getBrand() {
		return brand;
	}

	/**
	 * The whole list is one string, so three ids are joined before this call into a single value
	 * such as "12,34,56"; nothing here splits that value or checks its parts.
	 */
	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getMy_car() {
		return my_car;
	}

	/**
	 * my_car and love_car use the same comma-joined form as brand.
	 */
	public void setMy_car(String my_car) {
		this.my_car = my_car;
	}

	public String getLove_car() {
		return love_car;
	}

	public void setLove_car(String love_car) {
		this.love_car = love_car;
	}

	public String getPn() {
		return pn;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}

	public String getKey_word() {
		return key_word;
	}

	/**
	 * Stored as typed: Regix encodes every value when it builds the URL.
	 */
	public void setKey_word(String key_word) {
		this.key_word = key_word;
	}

}
