/*
 * Shows a toast centred on screen, with length passed through as the Toast duration constant.
 */
package com.sydenex.youche.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

	public static void showToast(Context context, String message, int length) {

		Toast toast = Toast.makeText(context, message, length);

		toast.setGravity(Gravity.CENTER, 0, 0);

		toast.show();

	}

}
