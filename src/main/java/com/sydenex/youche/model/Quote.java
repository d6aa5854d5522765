/*
 * Holds one quote line: name, code, amount, count, unit, level, note and creation time, each
 * copied in and out unchanged. Unlike most classes in this package, it is not Serializable.
 */
package com.sydenex.youche.model;

/**
 * 报价信息
 */
public class Quote {
    public String name;
    public long createTime;
    public String code;
    /**
     * Stored as given; no total is computed from amount and count, so amount=500 with count=3
     * stays 500.
     */
    public long amount;
    public String note;
    public int count;
    public String unit;
    /**
     * A plain int with no range check.
     */
    public int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCode() {
        return code;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public long getAmount() {
        return amount;
    }

    public String getNote() {
        return note;
    }

    public int getCount() {
        return count;
    }

    public String getUnit() {
        return unit;
    }
}
