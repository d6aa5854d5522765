package com.sydenex.youche.model;

import java.io.Serializable;

/**
 * A car model (or series) as the server lists it: "n" name, "p" picture, "i" model id,
 * "bi" brand id, "g" the id of the car's chat group. Travels as the Intent extra "carmodel".
 */
public class CarInfo implements Serializable {
    public String section;//分组（子品牌）
    public String name;//车型名称
    public String extra;//图片
    public String price;//价格
    public String index;//车型id
    public String brandId;//品牌id
    /**
     * Empty rather than null unless the seven-argument constructor or a caller sets it.
     */
    public String groupId = "";//群组id

    /**
     * Leaves every field but groupId null; callers fill them through setters or the public fields.
     */
    public CarInfo() {
    }

    public CarInfo(String section, String name, String extra, String price,
            String index, String brandId) {
        this.section = section;
        this.name = name;
        this.extra = extra;
        this.price = price;
        this.index = index;
        this.brandId = brandId;
    }

    public CarInfo(String section, String name, String extra, String price,
            String index, String brandId, String groupId) {
        // Reuses the six-argument constructor, then replaces the empty groupId.
        this(section, name, extra, price, index, brandId);
        this.groupId = groupId;
    }

    public String getSection() {
        return section;
    }

    public void setSubBrand(String subBrand) {
        this.section = subBrand;
    }

    /**
     * All these getters return name, and setCarName and setSeriesName both write it, so a car name
     * and a series name cannot be held at once.
     */
    public String getName() {
        return name;
    }

    public String getCarName() {
        return name;
    }

    public String getModelName() {
        return name;
    }

    public String getSeriesName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public String getDescription() {
        return name;
    }

    public String getCarDescription() {
        return name;
    }

    public String getBuyCarInfo() {
        return name;
    }

    public String getBrandName() {
        return name;
    }

    public void setCarName(String carName) {
        this.name = carName;
    }

    public void setSeriesName(String seriesName) {
        this.name = seriesName;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * getImageUrl and getPicturePath both read extra, the picture.
     */
    public String getImageUrl() {
        return extra;
    }

    public String getPicturePath() {
        return extra;
    }

    public void setPicturePath(String picturePath) {
        this.extra = picturePath;
    }

    /**
     * price has a setter but no getter; read the public field.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getIndex() {
        return index;
    }

    /**
     * Model id and series id share index, so setSeriesId overwrites a car id.
     */
    public String getCarId() {
        return index;
    }

    public String getModelId() {
        return index;
    }

    public void setCarId(String carId) {
        this.index = carId;
    }

    public void setSeriesId(String seriesId) {
        this.index = seriesId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    /**
     * Returns the group id, not the model id; getCarId gives that.
     */
    public String getId() {
        return groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
