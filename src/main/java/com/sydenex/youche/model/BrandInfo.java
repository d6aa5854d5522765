package com.sydenex.youche.model;

import java.io.Serializable;

/**
 * A car brand: util.RegionBrandData's brand_data.json entry [id, name, logo] under its initial
 * letter, or a brand of a user's profile ("n" name, "i" id).
 */
public class BrandInfo implements Serializable {
    public String letter;//首字母
    public String name;//品牌名称
    public String logo;//品牌logo
    public String id;//品牌id

    public BrandInfo(String letter, String name, String logo, String id) {
        this.letter = letter;
        this.name = name;
        this.logo = logo;
        this.id = id;
    }

    public String getGroupName() {
        return letter;
    }

    public String getName() {
        return name;
    }

    /**
     * Every name getter returns name, and logo and id each have several aliases, so callers may
     * use any of them.
     */
    public String getBrandName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogoUrl() {
        return logo;
    }

    public String getImageUrl() {
        return logo;
    }

    /**
     * One more alias of logo.
     */
    public String getCarbi() {
        return logo;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return id;
    }

    public String getBrandId() {
        return id;
    }
}
