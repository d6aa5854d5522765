// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation): not the real SDK.
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final double latitude;
	private final double longitude;
	private final String province;
	private final String city;
	private final String district;
	private final int locType;

	public BDLocation(double latitude, double longitude, String province, String city, String district, int locType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.province = province;
		this.city = city;
		this.district = district;
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public int getLocType() {
		return locType;
	}
}
