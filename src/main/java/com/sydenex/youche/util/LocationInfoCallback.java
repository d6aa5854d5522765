package com.sydenex.youche.util;

/**
 * Parameter order is latitude then longitude.
 */
public interface LocationInfoCallback {

	public void OnGetLoactionInfo(String[] regionNames,String latitude ,String longitude);
}
