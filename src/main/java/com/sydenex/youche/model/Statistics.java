/*
 * Serializable statistics entry: a tag and label, count and total, a unit, level, grade and sort
 * weight, a time span, an update time, a memo, a name, a score and a flag. Values pass through
 * unchanged except score, which is kept as a double but set and read as a float. startTime,
 * updateTime and name have setters but no getters.
 */
package com.sydenex.youche.model;

import java.io.Serializable;

public class Statistics implements Serializable {
    public String tag;//标识
    /**
     * count is an int and total a long; nothing here keeps count at or below total.
     */
    public int count;//记录条数
    public long total;//记录总数
    public String label;//标记
    public String unit;//单位
    public int level;//级别
    public long startTime;//开始时间
    public long endTime;//结束时间
    public int sortOrder;//排序权重
    public int grade;//等级
    public long updateTime;//更新时间
    public String memo;//备注
    public String name;//名称
    /**
     * A public double: a value written straight to the field keeps double precision, but getScore
     * still returns it rounded to float.
     */
    public double score;//得分
    public int flag;

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * The float widens exactly to double, so setScore(0.1f) followed by getScore() returns 0.1f
     * again.
     */
    public void setScore(float score) {
        this.score = score;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMemo() {
        return memo;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getGrade() {
        return grade;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getScore() {
        return (float) score;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getLevel() {
        return level;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCount() {
        return count;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getLabel() {
        return label;
    }

    public long getTotal() {
        return total;
    }

    public int getFlag() {
        return flag;
    }

    public String getUnit() {
        return unit;
    }

    public String getTag() {
        return tag;
    }
}
