/*
 * Holds one contact's email, phone, address and a verified flag, each stored unchanged by its
 * setter. Unlike most classes in this package, it does not implement Serializable.
 */
package com.sydenex.youche.model;

public class Contact {
    public String email;
    public String phone;
    public String address;
    /**
     * Defaults to false; setting an email or phone does not change it.
     */
    public boolean verified;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getPhone() {
        return phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
