// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.EMError): not the real SDK.
package com.easemob;

public class EMError {

	public static final int GENERAL_ERROR = -1;
	public static final int INVALID_PASSWORD_USERNAME = -1005;
	public static final int FILE_INVALID = -1011;
	public static final int CONNECTION_CONFLICT = -1014;
	public static final int USER_REMOVED = -1023;
	public static final int NOT_LOGGED_IN = -1100;
	public static final int GROUP_NOT_EXIST = -1200;
}
