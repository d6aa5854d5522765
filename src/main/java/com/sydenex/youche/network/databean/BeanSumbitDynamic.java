/*
 * Collects content, reward, city_id, brands, cid, bid, cars, images and phone as public strings
 * with plain accessors. The object can be built empty or from content, images and city_id, and
 * phone is prefilled from the device model.
 */
package com.sydenex.youche.network.databean;

import android.os.Build;

public class BeanSumbitDynamic extends Bean {

    /**
     * Sets only content, images and city_id. Field initializers run before this body, so phone
     * already holds Build.MODEL, and the other fields stay null.
     */
    public BeanSumbitDynamic(String content, String images, String city_id) {
        this.content = content;
        this.images = images;
        this.city_id = city_id;
    }

    /**
     * Leaves every field null except phone, which its initializer sets to Build.MODEL.
     */
    public BeanSumbitDynamic() {
    }

    /**
     * 内容
     */
    public String content;
    /**
     * 悬赏
     */
    public String reward;
    /**
     * 城市id
     */
    public String city_id;
    /**
     * 品牌逗号(,)隔开
     */
    public String brands;
    /**
     * 感兴趣的cid
     */
    public String cid;
    /**
     * 感兴趣的车的bid
     */
    public String bid;
    /**
     * 感兴趣的车的cars
     */
    public String cars;
    /**
     * 图片连接逗号(,)隔开
     */
    public String images;
    /**
     * 设备型号
     */
    public String phone = Build.MODEL;

    public String getContent() {
        return content;
    }

    public String getCars() {
        return cars;
    }

    public void setCars(String cars) {
        this.cars = cars;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getBrands() {
        return brands;
    }

    public void setBrands(String brands) {
        this.brands = brands;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Overwrites the model captured at construction; passing null clears it, and nothing here
     * restores the device value.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

}
