/*
 * Serializable record of one car listing: plate, nested CarInfo spec, year, mileage, status,
 * seller, color, keyword, view count, location, photos, description, remark, tags and comments.
 * Setters store values unchanged. color, keyword, views, location, photos, description, tags and
 * comments have setters but no getters, so they are read through the public fields.
 */
package com.sydenex.youche.model;

import java.io.Serializable;
import java.util.List;

public class Listing implements Serializable {
    public long id;
    public String plate;
    public CarInfo spec;
    public int year;
    /**
     * year and mileage are ints with no range check; for example, setMileage(-5) is stored as -5.
     */
    public int mileage;
    public int status;
    public String sellerName;
    public String color;
    public String keyword;
    /**
     * Only replaced by setViews; nothing here increments it.
     */
    public int views;
    public String location;
    /**
     * setPhotos keeps the caller's array, so writing into that array later also changes this
     * listing's photos.
     */
    public String[] photos;
    public String description;
    public String remark;
    /**
     * Raw lists kept by reference; element types are not checked.
     */
    public List tags;
    public List comments;

    public long getId() {
        return id;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSpec(CarInfo spec) {
        this.spec = spec;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTags(List tags) {
        this.tags = tags;
    }

    public void setPhotos(String[] photos) {
        this.photos = photos;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setComments(List comments) {
        this.comments = comments;
    }

    public String getPlate() {
        return plate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public int getYear() {
        return year;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getMileage() {
        return mileage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public CarInfo getSpec() {
        return spec;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getStatus() {
        return status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }
}
