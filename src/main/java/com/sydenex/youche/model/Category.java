package com.sydenex.youche.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable node of a category tree: a title and icon, a raw list of child entries, and
 * creation and update times.
 */
public class Category implements Serializable {
    public String title;
    public String icon;
    /**
     * Kept by reference from setChildren, with unchecked element types; it stays null until set.
     */
    public List children;
    /**
     * createTime and updateTime have setters only, so they are read through the public fields.
     */
    public long createTime;
    public long updateTime;

    public String getTitle() {
        return title;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChildren(List children) {
        this.children = children;
    }

    public String getIcon() {
        return icon;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List getChildren() {
        return children;
    }
}
