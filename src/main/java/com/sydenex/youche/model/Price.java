/*
 * Serializable price snapshot for one car: a timestamp, minimum and standard prices, a discount,
 * currency and unit strings, a tax rate, a sales figure and the nested CarInfo being priced.
 * Accessors copy values unchanged, and nothing is computed between fields; taxRate has a setter
 * but no getter.
 */
package com.sydenex.youche.model;

import java.io.Serializable;

public class Price implements Serializable {
    public long timestamp;
    /**
     * minPrice, standardPrice and discount are separate ints; nothing here keeps minPrice at or
     * below standardPrice or derives one value from the others.
     */
    public int minPrice;
    public int standardPrice;
    public int discount;
    public String currency;
    public String unit;
    public int taxRate;
    public int sales;
    /**
     * Shared by reference with the object passed to setDetail.
     */
    public CarInfo detail;

    public long getTimestamp() {
        return timestamp;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDetail(CarInfo detail) {
        this.detail = detail;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public void setStandardPrice(int standardPrice) {
        this.standardPrice = standardPrice;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getStandardPrice() {
        return standardPrice;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getDiscount() {
        return discount;
    }

    public void setTaxRate(int taxRate) {
        this.taxRate = taxRate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public String getUnit() {
        return unit;
    }

    public int getSales() {
        return sales;
    }

    public CarInfo getDetail() {
        return detail;
    }
}
