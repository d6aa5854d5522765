/*
 * Carries string filters, numeric range and paging values, a photo-only switch and a result count,
 * each copied in and out unchanged with no validation or combination. minYear has a setter but no
 * getter, and sinceTime has neither, so both are reached through the public fields.
 */
package com.sydenex.youche.model;

/**
 * The friend row of FriendDao (see getFriendByUserId for which field holds which column).
 * Numeric filters use -1 to mean unset. filterType and resultCount start at 0 instead, so 0 is
 * their default.
 */
public class SearchCriteria {
    public String brand;
    public String model;
    public String color;
    /**
     * Minimum and maximum are set independently; nothing here rejects minMileage=50000 with
     * maxMileage=10000.
     */
    public long minMileage = -1;//最小里程
    public long maxMileage = -1;//最大里程
    /**
     * Setter only; read through the public field.
     */
    public int minYear = -1;//最小年份
    public String remark;
    /**
     * Defaults to false until setPhotoOnly(true) is called.
     */
    public boolean photoOnly;

    public String keyword;//关键词
    /**
     * No accessor at all; set and read only through the public field.
     */
    public long sinceTime = -1;
    /**
     * pageIndex and pageSize are kept as given; no offset is computed from them here.
     */
    public int pageIndex = -1;
    public int pageSize = -1;
    public int sortType = -1;//排序类型
    public int filterType = 0;//过滤类型
    /**
     * startDate and endDate are longs set separately, with no check that the start comes before
     * the end.
     */
    public long startDate = -1;
    /**
     * Written only by setResultCount; nothing here counts results.
     */
    public int resultCount = 0;
    public long endDate = -1;
    public String region;

    public long getEndDate() {
        return endDate;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setPhotoOnly(boolean photoOnly) {
        this.photoOnly = photoOnly;
    }

    public int getResultCount() {
        return resultCount;
    }

    public void setMinYear(int minYear) {
        this.minYear = minYear;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setMinMileage(long minMileage) {
        this.minMileage = minMileage;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setMaxMileage(long maxMileage) {
        this.maxMileage = maxMileage;
    }

    public boolean isPhotoOnly() {
        return photoOnly;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getRegion() {
        return region;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getColor() {
        return color;
    }

    public long getMinMileage() {
        return minMileage;
    }

    public long getMaxMileage() {
        return maxMileage;
    }

    public String getRemark() {
        return remark;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getSortType() {
        return sortType;
    }

    public int getFilterType() {
        return filterType;
    }

    /**
     * Returns brand, so setBrand("x") also makes getContactName() return "x".
     */
    public String getContactName() {
        return brand;
    }
}
