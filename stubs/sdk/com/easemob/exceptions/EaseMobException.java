// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.exceptions.EaseMobException): not the real SDK.
package com.easemob.exceptions;

import com.easemob.EMError;

public class EaseMobException extends Exception {

	private final int errorCode;

	public EaseMobException(String message) {
		this(EMError.GENERAL_ERROR, message);
	}

	public EaseMobException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
