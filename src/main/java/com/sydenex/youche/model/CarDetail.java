/*
 * Serializable detail record for one car offer: timestamps, name and titles, a price, images,
 * level and rank, several independent flags, model and series, and a nested CarInfo spec. All
 * accessors copy values straight in or out. images, hot, visible, status and spec have setters but
 * no getters, so reading them needs the public fields.
 */
package com.sydenex.youche.model;

import java.io.Serializable;
import java.util.List;

public class CarDetail implements Serializable {
    public long id;
    /**
     * createTime and updateTime are set separately; nothing here touches updateTime when another
     * field changes.
     */
    public long createTime;
    public long updateTime;
    public String name;
    public String title;
    public String remark;
    public String subtitle;
    /**
     * A long stored as given; this class applies no unit, scale or currency to it.
     */
    public long price;
    /**
     * Raw list kept by reference from setImages; element types are not checked.
     */
    public List images;
    public int level;
    /**
     * hot, onSale, visible and enabled are independent booleans that default to false; no setter
     * changes another.
     */
    public boolean hot;
    public boolean onSale;
    public String model;
    public String series;
    public boolean visible;
    /**
     * rank and level are separate ints; neither is derived from the other.
     */
    public int rank;
    public boolean enabled;
    public int status;
    public int count;
    /**
     * Shared by reference with whatever object was passed to setSpec.
     */
    public CarInfo spec;

    public String getTitle() {
        return title;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setSpec(CarInfo spec) {
        this.spec = spec;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImages(List images) {
        this.images = images;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getRank() {
        return rank;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getRemark() {
        return remark;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnSale(boolean onSale) {
        this.onSale = onSale;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCount() {
        return count;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public boolean isOnSale() {
        return onSale;
    }

    public int getLevel() {
        return level;
    }

    public long getPrice() {
        return price;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getModel() {
        return model;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getSeries() {
        return series;
    }
}
