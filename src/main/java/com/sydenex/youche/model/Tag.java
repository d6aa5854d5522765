package com.sydenex.youche.model;

import java.io.Serializable;

/**
 * The login info (UserPrefsHelper.parseLoginInfo): id is user_id, label role_code, weight status.
 * weight can be set but there is no getter, so it is only read through the public field.
 */
public class Tag implements Serializable {
    public long id;
    public String label;
    public int weight;
    public String userName;
    public String carId;

    public long getId() {
        return id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public long getUserId() {
        return id;
    }

    public long getUid() {
        return id;
    }

    public String getRole() {
        return label;
    }

    public String getUserType() {
        return label;
    }

    public String getUserName() {
        return userName;
    }

    public String getRemark() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
