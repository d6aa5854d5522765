/*
 * Plain data holder for one submission of user profile values: twenty-eight public String fields,
 * each paired with a getter and setter that read or assign that field directly. No accessor
 * validates, trims or converts, so null, empty or badly formed values pass through unchanged.
 * Because the fields are public, callers may also skip the accessors entirely with the same
 * effect. The class adds nothing to its superclass Bean beyond these fields and accessors.
 */
package com.sydenex.youche.network.databean;

/**
 * Every field is a String, birthday, sex and id_card_no included, so any parsing or formatting
 * belongs to the code that fills or reads the object.
 */
public class BeanSumbitUserData extends Bean{
	public String portrait;
	public String true_name;
	public String company;
	public String position;
	public String industry;
	public String sex;
	public String location;
	public String my_car;
	public String email;
	public String qq;
	public String weixin;
	public String sign;
	public String school;
	public String period;
	public String brand;
	public String expected_car;
	public String love_car;
	public String birthday;
	public String hometown;
	
	/**
	 * The nine fields from here on follow the same pattern as those above; a field that is never
	 * set stays null, since nothing here assigns a default.
	 */
	public String expected_time;
	public String company_address;
	public String id_card;
	public String id_card_no;
	public String driver_license;
	public String vehicle_license;
	public String business_card;
	public String plate;
	public String plate_place;
	/**
	 * Accessor names keep each field's underscore spelling exactly, e.g. getTrue_name and
	 * setTrue_name for true_name, so a new field needs a matching pair named the same way to fit
	 * the rest of the class.
	 */
	public String getPortrait() {
		return portrait;
	}
	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
	public String getTrue_name() {
		return true_name;
	}
	public void setTrue_name(String true_name) {
		this.true_name = true_name;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getIndustry() {
		return industry;
	}
	public void setIndustry(String industry) {
		this.industry = industry;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getMy_car() {
		return my_car;
	}
	public void setMy_car(String my_car) {
		this.my_car = my_car;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getWeixin() {
		return weixin;
	}
	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getPeriod() {
		return period;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getExpected_car() {
		return expected_car;
	}
	public void setExpected_car(String expected_car) {
		this.expected_car = expected_car;
	}
	public String getLove_car() {
		return love_car;
	}
	public void setLove_car(String love_car) {
		this.love_car = love_car;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getHometown() {
		return hometown;
	}
	public void setHometown(String hometown) {
		this.hometown = hometown;
	}
	/**
	 * Setters store the reference they receive; a later call replaces it, and passing null clears
	 * the field.
	 */
	public String getExpected_time() {
		return expected_time;
	}
	public void setExpected_time(String expected_time) {
		this.expected_time = expected_time;
	}
	public String getCompany_address() {
		return company_address;
	}
	public void setCompany_address(String company_address) {
		this.company_address = company_address;
	}
	public String getId_card() {
		return id_card;
	}
	public void setId_card(String id_card) {
		this.id_card = id_card;
	}
	public String getId_card_no() {
		return id_card_no;
	}
	public void setId_card_no(String id_card_no) {
		this.id_card_no = id_card_no;
	}
	public String getDriver_license() {
		return driver_license;
	}
	public void setDriver_license(String driver_license) {
		this.driver_license = driver_license;
	}
	public String getVehicle_license() {
		return vehicle_license;
	}
	public void setVehicle_license(String vehicle_license) {
		this.vehicle_license = vehicle_license;
	}
	public String getBusiness_card() {
		return business_card;
	}
	public void setBusiness_card(String business_card) {
		this.business_card = business_card;
	}
	public String getPlate() {
		return plate;
	}
	public void setPlate(String plate) {
		this.plate = plate;
	}
	public String getPlate_place() {
		return plate_place;
	}
	public void setPlate_place(String plate_place) {
		this.plate_place = plate_place;
	}
	

}
