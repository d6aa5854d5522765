package com.sydenex.youche.util;

/**
 * Parameter order is longitude then latitude, not always what callers pass.
 */
public interface LocationInfoCallback {

	public void OnGetLoactionInfo(String[] regionNames,String longitude ,String latitude);
}
