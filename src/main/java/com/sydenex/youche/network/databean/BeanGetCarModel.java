package com.sydenex.youche.network.databean;

/**
 * Request parameters for listing the car models of a brand.
 */
public class BeanGetCarModel extends Bean {

    /**
     * 品牌id
     */
    public String brand_id;

    public BeanGetCarModel(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

}
