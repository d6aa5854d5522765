/*
 * Data holder with four public String fields, del_c, is_contact, new_c and new_n, each with a
 * getter and setter that read or assign it directly without any checks.
 */
package com.sydenex.youche.network.databean;

public class BeanUpContacts extends Bean{
	public String del_c;
	public String is_contact;
	public String new_c;
	public String new_n;

	public String getDel_c() {
		return del_c;
	}

	public void setDel_c(String del_c) {
		this.del_c = del_c;
	}

	public String getIs_contact() {
		return is_contact;
	}

	public void setIs_contact(String is_contact) {
		this.is_contact = is_contact;
	}

	public String getNew_c() {
		return new_c;
	}

	public void setNew_c(String new_c) {
		this.new_c = new_c;
	}

	public String getNew_n() {
		return new_n;
	}

	public void setNew_n(String new_n) {
		this.new_n = new_n;
	}

}
