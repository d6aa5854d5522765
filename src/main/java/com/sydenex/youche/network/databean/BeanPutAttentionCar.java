/*
 * Adds one focus_car string to the inherited fields, which its accessors pass through unchanged.
 */
package com.sydenex.youche.network.databean;

public class BeanPutAttentionCar extends Bean {


    public String focus_car;

    public String getFocus_car() {
        return focus_car;
    }

    public void setFocus_car(String focus_car) {
        this.focus_car = focus_car;
    }
}
