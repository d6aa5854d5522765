/*
 * Pairs a brands string with a city_id. Neither value is checked or split here, so any list format
 * is left to the caller.
 */
package com.sydenex.youche.network.databean;

public class BeanGetBrandSaleINfo extends Bean {

	/**
	 * 品牌ids
	 */
	public String brands;
	/**
	 * 城市id
	 */
	public String city_id;

	public String getBrands() {
		return brands;
	}

	public void setBrands(String brands) {
		this.brands = brands;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

}
