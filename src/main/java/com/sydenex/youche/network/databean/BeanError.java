/*
 * Carries an error message and a device type code as strings, on top of the inherited token and
 * action name.
 */
package com.sydenex.youche.network.databean;

public class BeanError extends Bean {

	/**
	 * 错误信息
	 */
	public String error;
	/**
	 * 设备类型(0为安卓,1为苹果4.0,2为苹果5.0)
	 */
	public String device_type;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getDevice_type() {
		return device_type;
	}

	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}

}
