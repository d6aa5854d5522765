/*
 * One bound bank account as shown in the withdrawal screen: MyMoneyExchangeActivityV2 builds these
 * from the server reply and also receives them as Serializable Intent extras from other screens.
 */
package com.sydenex.youche.ui.autocircle.v2;

import java.io.Serializable;

public class BankDataDTO implements Serializable{

	/**
	 * Compared against the reply's "ubid" value and filled from it.
	 */
	public long bank_user_id;
    public long bank_id;
    public String bank_name;
    public String bank_user_name;
    public String bank_number;
    public long add_bank_time;
    
    /**
     * Preformatted text, not a number: for example a balance of 500 times a rate of 0.01,
     * formatted with "#.##", is stored as "5".
     */
    public String use_money;

	public long getAdd_bank_time() {
		return add_bank_time;
	}
	public long getBank_id() {
		return bank_id;
	}
	public String getBank_name() {
		return bank_name;
	}
	public String getBank_number() {
		return bank_number;
	}
	public long getBank_user_id() {
		return bank_user_id;
	}
	public String getBank_user_name() {
		return bank_user_name;
	}
	public String getUse_money() {
		return use_money;
	}
	public void setAdd_bank_time(long add_bank_time) {
		this.add_bank_time = add_bank_time;
	}
	public void setBank_id(long bank_id) {
		this.bank_id = bank_id;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	public void setBank_number(String bank_number) {
		this.bank_number = bank_number;
	}
	public void setBank_user_id(long bank_user_id) {
		this.bank_user_id = bank_user_id;
	}
	public void setBank_user_name(String bank_user_name) {
		this.bank_user_name = bank_user_name;
	}
	public void setUse_money(String use_money) {
		this.use_money = use_money;
	}

}
