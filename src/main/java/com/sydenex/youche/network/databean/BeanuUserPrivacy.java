/*
 * Data holder with a single public String field, contact, and its plain getter and setter.
 */
package com.sydenex.youche.network.databean;

public class BeanuUserPrivacy extends Bean{
	public String contact;

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}
	
}
