package com.sydenex.youche.network.databean;

/**
 * Request parameters for uploading the user's location.
 */
public class BeanUploadLocation extends Bean {

    /**
     * 纬度
     */
    public String latitude;
    /**
     * 经度
     */
    public String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

}
