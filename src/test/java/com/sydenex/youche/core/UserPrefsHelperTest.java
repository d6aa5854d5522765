package com.sydenex.youche.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sydenex.youche.model.Product;
import com.sydenex.youche.model.Tag;
import com.sydenex.youche.util.UserPrefsHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsHelperTest {

	@Test
	public void loginInfoAndProfileAreSavedAndReadBack() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		UserPrefsHelper.saveLoginInfo(context,
				"{\"user_id\":42,\"role_code\":\"seller\",\"status\":1,\"true_name\":\"张三\"}");
		assertEquals("42", UserPrefsHelper.getLastUserId(context));
		Tag login = UserPrefsHelper.getLoginInfo(context);
		assertEquals(42, login.getUserId());
		assertEquals("seller", login.getUserType());
		assertEquals("张三", login.getUserName());

		JSONObject json = new JSONObject("{\"user_id\":42,\"true_name\":\"张三\",\"portrait\":\"/p/42.png\","
				+ "\"role_code\":\"seller\",\"sex\":1,\"phone\":\"13800000000\",\"location\":\"11,110100,110108\","
				+ "\"location_name\":\"北京 北京市 海淀区\",\"seller\":2,\"company\":\"车行\","
				+ "\"love_car_name\":\"[{\\\"n\\\":\\\"奥迪A4L\\\",\\\"i\\\":\\\"101\\\",\\\"bi\\\":\\\"1\\\",\\\"g\\\":\\\"g1\\\"}]\"}");
		Product profile = UserPrefsHelper.parseUserInfo(json);
		UserPrefsHelper.saveUserInfo(context, profile);

		Product saved = UserPrefsHelper.getDetailInfo(context);
		assertEquals(42, saved.getUserId());
		assertEquals("张三", saved.getNickname());
		assertEquals("/p/42.png", saved.getAvatar());
		assertEquals("seller", saved.getUserType());
		assertEquals(1, saved.getSex());
		assertEquals("13800000000", saved.getPhone());
		assertEquals("110108", saved.getLocationIds()[2]);
		assertEquals("北京 北京市 海淀区", saved.getLocationName());
		assertEquals(2, saved.getQuality());
		assertEquals("车行", saved.getSubject());
		assertEquals("g1", saved.getCarList().get(0).getGroupId());
		assertEquals("奥迪A4L", saved.getCarList().get(0).getName());
	}

	@Test
	public void aWifiOnlyDeviceReportsWifi() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // a tablet without a SIM slot
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("wifi", UserPrefsHelper.getNetworkType(context));
	}
}
