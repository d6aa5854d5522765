/*
 * Keeps the app's local user state in several SharedPreferences files and converts the server's
 * user JSON to and from model objects. Many keys end with the id returned by getLastUserId, so
 * saveLoginInfo or saveLastUserId must run before the per-user getters return that user's data.
 * Tokens are kept per phone number, and friends, chat settings and search keywords are stored as
 * comma-joined strings. The full profile is parsed into a Product by parseUserInfo, written back
 * as JSON by saveUserInfo, and reloaded by getDetailInfo. Small device helpers cover version
 * lookup, screen density, full-screen flags and network type.
 */
package com.sydenex.youche.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.model.BrandInfo;
import com.sydenex.youche.model.CarInfo;
import com.sydenex.youche.model.CodeLabel;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.model.Tag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPrefsHelper {

	/**
	 * Sets the flag in the "isfirst" file under a key that ends with the current user id, so each
	 * account has its own flag. Passing 0 as the mode is the value of Context.MODE_PRIVATE.
	 */
	public static void markBuyerAttentionSeen(Context context) {
		SharedPreferences preferencesisfirst = context.getSharedPreferences(
				"isfirst", 0);
		Editor editor = preferencesisfirst.edit();
		editor.putBoolean("is_first_buyer_attention"
				+ getLastUserId(context), true);
		editor.commit();
	}

	/**
	 * Returns false until the matching mark call has run for the same last user id. After an
	 * account switch the flag reads false again.
	 */
	public static boolean isBuyerAttentionSeen(Context context) {
		SharedPreferences settings = context
				.getSharedPreferences(
						"isfirst",
						Context.MODE_PRIVATE);
		return settings.getBoolean(
				"is_first_buyer_attention" + getLastUserId(context),
				false);
	}

	/**
	 * Per-user seller counterpart of markBuyerAttentionSeen, stored in the same "isfirst" file.
	 */
	public static void markSellerAttentionSeen(Context context) {
		SharedPreferences preferencesisfirst = context.getSharedPreferences(
				"isfirst", 0);
		Editor editor = preferencesisfirst.edit();
		editor.putBoolean("is_first_seller_attention"
				+ getLastUserId(context), true);
		editor.commit();
	}

	/**
	 * Returns false until markSellerAttentionSeen has run for the current last user id.
	 */
	public static boolean isSellerAttentionSeen(Context context) {
		SharedPreferences settings = context
				.getSharedPreferences(
						"isfirst",
						Context.MODE_PRIVATE);
		return settings.getBoolean(
				"is_first_seller_attention" + getLastUserId(context),
				false);
	}

	
	//获取软件版本信息
		public static String getAppVersionName(Context context) {
			// Stays "" if the package lookup throws, and saveFirstVersion then stores that empty
			// name.
			String versionName = "";
			try {
				// ---get the package info---
				PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
				versionName = pi.versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return versionName;
		}

		public static int getAppVersionCode(Context context) {
			// Falls back to 1 both as the initial value and when the lookup throws.
			int versionCode = 1;
			try {
				// ---get the package info---
				PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
				versionCode = pi.versionCode;
			} catch (Exception e) {
				e.printStackTrace();
				return 1;
			}
			return versionCode;
		}
	
	// Registers the share targets (WeChat and QQ) that the share popups send to.
	public static void initShare(Context context) {
		// The returned instances are discarded, and the context argument is not passed on.
		ApplicationController.getWxApi();
		ApplicationController.getTencent();
    }

	/**
	 * The "name" file is not keyed by user id, so every account on the device shares one saved
	 * name. Returns "" when none has been saved.
	 */
	public static String getSavedName(Context context) {
		SharedPreferences savedname = context.getSharedPreferences(
				"name", 0);
		return savedname.getString("name", "");
	}

	/**
	 * Like the saved name, this single value is shared by all accounts and defaults to "".
	 */
	public static String getSavedKey(Context context) {
		SharedPreferences savedname = context.getSharedPreferences(
				"key", 0);
		return savedname.getString("key", "");
	}

	/**
	 * The context must be an Activity or the cast throws ClassCastException. Only the display's
	 * density scale factor from the default display's metrics is returned.
	 */
	public static float getScreenDensity(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		float density = dm.density;
		int densityDpi = dm.densityDpi;
		return density;
	}

	/**
	 * The caller must pass an Activity. The flag is set on that activity's window only.
	 */
	public static void setFullScreen(Context context) {
		((Activity) context).getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Clears FLAG_FULLSCREEN through the window attributes, then also clears FLAG_LAYOUT_NO_LIMITS
	 * on the same window.
	 */
	public static void exitFullScreen(Context context) {
		WindowManager.LayoutParams attrs = ((Activity) context).getWindow()
				.getAttributes();
		// ANDing with the complement clears only the full-screen bit and leaves every other window
		// flag as it was.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((Activity) context).getWindow().setAttributes(attrs);
		((Activity) context).getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	/**
	 * Returns the current user's comma-joined friend ids, newest first because addFriend prepends,
	 * or "" when none are stored.
	 */
	private static String getFriendList(Context context) {
		SharedPreferences preferencesfriend = context.getSharedPreferences(
				"friend", 0);
		return preferencesfriend.getString(
				"frindelist" + getLastUserId(context), "");
	}

	/**
	 * Copies each known key of the server's profile JSON into a Product setter, often one with an
	 * unrelated name. The key-to-setter pairing is what readers of Product rely on. Missing text
	 * fields become "", and a literal "null" string also becomes "". Missing numeric fields mostly
	 * become -1, but contact, energy and user_no default to 0. Any JSONException logs the user
	 * out, clears the stored token and login info, and returns the partly filled Product.
	 */
	public static Product parseUserInfo(JSONObject json) {
		Product info = new Product();
		try {
			// third_auth must be an object keyed "1", "2" and "3". A missing sub-key yields "" for
			// that slot.
			if (json.has("third_auth")) {
				info.setName(json.getJSONObject("third_auth").has("1") ? json
						.getJSONObject("third_auth").getString("1") : "");
				info.setAuth2(json.getJSONObject("third_auth").has("2") ? json
						.getJSONObject("third_auth").getString("2") : "");
				info.setAuth3(json.getJSONObject("third_auth").has("3") ? json
						.getJSONObject("third_auth").getString("3") : "");
			}
			// getLong throws if birthday is not numeric, which sends the whole parse to the catch
			// block.
			info.setBirthday(json.has("birthday") ? json.getLong("birthday")
					: -1);
			// The pattern repeated below: {"brand":" 12 "} gives "12", {"brand":"null"} gives "",
			// and no brand key gives "". The value is trimmed both for the "null" check and for
			// the stored result.
			info.setSize(json.has("brand") ? (json.getString("brand").trim()
					.equals("null") ? "" : json.optString(
					"brand").trim()) : "");
			// optString returns a JSON array as its text, so brand_name parses whether it arrives
			// as an array or as a string holding one. Every element needs "n" and "i". A missing
			// key throws, and the rest of the profile is then skipped.
			if (json.has("brand_name")) {
				JSONArray tagsArray = new JSONArray(json.optString("brand_name")
						.trim());
				int tagsLength = tagsArray.length();
				List<BrandInfo> infos = new ArrayList<BrandInfo>(tagsLength);
				for (int i = 0; i < tagsLength; i++) {
					JSONObject jobj = null;
					jobj = tagsArray.getJSONObject(i);
					infos.add(new BrandInfo("", jobj.getString("n").trim(), "",
							jobj.getString("i").trim()));
				}
				info.setVariants(infos);
			}

			info.setPhone(json.has("phone") ? (json
					.getString("phone").trim().equals("null") ? "" : json
					.optString("phone").trim()) : "");
			info.setBusinessCard(json.has("business_card") ? (json
					.getString("business_card").trim().equals("null") ? ""
					: json.optString("business_card").trim()) : "");
			info.setSubject(json.has("company") ? (json
					.getString("company").trim().trim().equals("null") ? ""
					: json.optString("company").trim())
					: "");
			info.setVolume(json.has("company_address") ? (json
					.getString("company_address").trim().equals("null") ? ""
					: json.optString("company_address").trim()) : "");
			// optInt yields 0 when driver is present but not numeric, and -1 only when the key is
			// absent.
			info.setHeight(json.has("driver") ? json.optInt("driver") : -1);
			info.setDriverLicense(json.has("driver_license") ? (json
					.getString("driver_license").trim().equals("null") ? ""
					: json.optString("driver_license").trim()) : "");
			info.setExpectedCar(json.has("expected_car") ? (json
					.getString("expected_car").trim().equals("null") ? ""
					: json.optString("expected_car").trim()) : "");
			// Each expected-car element must carry "n", "i" and "bi". Otherwise the parse aborts
			// into the catch block.
			if (json.has("expected_car_name")) {
				JSONArray tagsArray = new JSONArray(json.optString(
						"expected_car_name").trim());
				int tagsLength = tagsArray.length();
				List<CarInfo> infos = new ArrayList<CarInfo>(tagsLength);
				for (int i = 0; i < tagsLength; i++) {
					JSONObject jobj = null;
					jobj = tagsArray.getJSONObject(i);
					infos.add(new CarInfo("",
							jobj.getString("n").trim(), "", "", jobj
									.getString("i").trim(), jobj.getString("bi").trim() ));
				}
				info.setExpectedCars(infos);
			}
			info.setExpectedTime(json.has("expected_time") ? json
					.optInt("expected_time") : -1);
			info.setHometown(json.has("hometown") ? (json
					.getString("hometown").trim().equals("null") ? ""
					: json.optString("hometown").trim()) : "");
			info.setHometownName(json.has("hometown_name") ? (json
					.getString("hometown_name").trim().equals("null") ? ""
					: json.optString("hometown_name").trim()) : "");
			info.setIdCard(json.has("id_card") ? (json
					.getString("id_card").trim().equals("null") ? ""
					: json.optString("id_card").trim()) : "");
			info.setIdCardNo(json.has("id_card_no") ? (json
					.getString("id_card_no").trim().equals("null") ? ""
					: json.optString("id_card_no").trim()) : "");
			info.setIndustry(json.has("industry") ? (json
					.getString("industry").trim().equals("null") ? ""
					: json.optString("industry").trim()) : "");
			// Example: "11,22,33" becomes a three-element array. Both "null" and "" become null.
			// saveUserInfo writes location back only when the array has exactly three entries.
			info.setLocation(json.has("location") ? ((json
					.getString("location").trim().equals("null") || json
					.getString("location").trim().equals("")) ? null : json
					.optString("location").trim().split(",")) : null);
			info.setLocationName(json.has("location_name") ? (json
					.getString("location_name").trim().equals("null") ? ""
					: json.optString("location_name").trim()) : "");
			info.setLoveCar(json.has("love_car") ? (json
					.getString("love_car").trim().equals("null") ? ""
					: json.optString("love_car").trim()) : "");
			
			// In love-car entries "p" and "g" are optional and default to "", while "n", "i" and
			// "bi" are required.
			if (json.has("love_car_name")) {

				JSONArray tagsArray = new JSONArray(json.optString(
						"love_car_name").trim());

				int tagsLength = tagsArray.length();
				ArrayList infos = new ArrayList(tagsLength);
				for (int i = 0; i < tagsLength; i++) {
					JSONObject jobj = null;
					jobj =  tagsArray.getJSONObject(i);
					CarInfo callrecord = new CarInfo("",
							jobj.getString("n").trim(), 
							jobj.has("p")?jobj.getString("p").trim():"",
							"", jobj
									.getString("i").trim(), jobj.getString("bi").trim() ,
									jobj.has("g")?jobj.getString("g"):"");
					infos.add(callrecord);
					// Parsing has a side effect: each love car's id-to-name pair is written to the
					// "groupinfo" file through the application instance, where getGroupInfo can
					// read it later.
					saveCarInfo(ApplicationController.getInstance(),callrecord);
				}
				info.setHistory(infos);
			}
			info.setMyCar(json.has("my_car") ? (json
					.getString("my_car").trim().equals("null") ? ""
					: json.optString("my_car").trim()) : "");
			if (json.has("my_car_name")) {

				JSONArray tagsArray = new JSONArray(json.optString("my_car_name")
						.trim());
				int tagsLength = tagsArray.length();
				List<CarInfo> infos = new ArrayList<CarInfo>(tagsLength);
				for (int i = 0; i < tagsLength; i++) {
					JSONObject jobj = null;
					jobj =  tagsArray.getJSONObject(i);
					infos.add(new CarInfo("",
							jobj.getString("n").trim(), "","" , jobj
									.getString("i").trim(), jobj.getString("bi").trim() ));
				}
				info.setTags(infos);
			}
			info.setDepth(json.has("owner") ? json.optInt("owner") : -1);
			info.setPeriod(json.has("period") ? json.optInt("period") : -1);
			info.setPlate(json.has("plate") ? (json
					.getString("plate").trim().equals("null") ? ""
					: json.optString("plate").trim()) : "");
			info.setPlatePlace(json.has("plate_place") ? (json
					.getString("plate_place").trim().equals("null") ? ""
					: json.optString("plate_place").trim()) : "");
			// Each plate-place element needs an integer "i". getInt throws on non-numeric text and
			// aborts the parse.
			if (json.has("plate_place_name")) {

				JSONArray tagsArray = new JSONArray(json.optString(
						"plate_place_name").trim());
				int tagsLength = tagsArray.length();
				List<CodeLabel> infos = new ArrayList<CodeLabel>(tagsLength);
				for (int i = 0; i < tagsLength; i++) {
					JSONObject jobj = tagsArray.getJSONObject(i);
					infos.add(new CodeLabel(jobj.getInt("i"), jobj
							.getString("n").trim()));
				}
				info.setPlateNames(infos);
			}
			info.setPosition(json.has("position") ? (json
					.getString("position").trim().equals("null") ? ""
					: json.optString("position").trim()) : "");

			// For qq, the sentinel meaning empty is "-1", not "null".
			info.setQq(json.has("qq") ? (json
					.getString("qq").trim().equals("-1") ? "" : json.optString("qq").trim())
					: "");
			info.setSchool(json.has("school") ? (json
					.getString("school").trim().equals("null") ? ""
					: json.optString("school").trim()) : "");
			info.setQuality(json.has("seller") ? json.optInt("seller") : -1);
			info.setSex(json.has("sex") ? json.optInt("sex") : -1);
			info.setSign(json.has("sign") ? (json
					.getString("sign").trim().equals("null") ? ""
					: json.optString("sign").trim()) : "");
			// contact defaults to 0 when absent, unlike the other ints here, which default to -1.
			info.setContact(json.has("contact") ? json.optInt("contact") : 0);
			info.setVehicleLicense(json.has("vehicle_license") ? (json
					.getString("vehicle_license").trim().equals("null") ? ""
					: json.optString("vehicle_license").trim())
					: "");
			info.setWidth(json.has("vip") ? json.optInt("vip") : -1);
			info.setWeixin(json.has("weixin") ? (json
					.getString("weixin").trim().equals("null") ? ""
					: json.optString("weixin").trim()) : "");
			// optDouble returns NaN for a present but non-numeric energy value, and the
			// missing-key case gives 0.
			info.setRating(Double.valueOf(json.has("energy") ? json
					.optDouble("energy") : 0));
			info.setEan(json.has("email") ? (json
					.getString("email").trim().equals("null") ? ""
					: json.getString("email").trim()) : "");
			info.setAlias(json.has("portrait") ? (json
					.getString("portrait").trim().equals("null") ? ""
					: json.getString("portrait").trim()) : "");

			info.setCreateDate(json.has("register_time") ? json
					.getLong("register_time") : -1);
			info.setSaleTime(json.has("true_name") ? (json
					.getString("true_name").trim().equals("null") ? ""
					: json.getString("true_name").trim()) : "");
			// user_id is kept as a long through setSaleTime, or -1 when absent. saveUserInfo
			// writes getSaleTime back under user_id.
			info.setSaleTime(json.has("user_id") ? json.getLong("user_id") : -1);
			info.setGtin(json.has("role_code") ? (json
					.getString("role_code").trim().equals("null") ? ""
					: json.getString("role_code").trim()) : "");
			info.setFriend(json.has("is_friend") ? json.getInt("is_friend") : 0);
			// Only the integer 1 maps to true. Any other number or a missing key gives false.
			// getInt throws on non-numeric text.
			info.setHidden(json.has("is_notice_nameless")?json.getInt("is_notice_nameless") == 1:false);

			info.setUserNo(json.has("user_no")?json.optLong("user_no"):0);

		} catch (JSONException e) {
			// The recovery order matters. saveToken with phone "" blanks the bare "token" key and
			// resets the last phone number. saveLoginInfo("") then stores "" under
			// info_<lastuserid>, so getLoginInfo returns null afterwards.
			ApplicationController.logout();
			UserPrefsHelper.saveToken(ApplicationController.getInstance(), "",
					"");
			UserPrefsHelper.saveLoginInfo(ApplicationController.getInstance(),
					"");
		}
		// After a JSONException the caller still receives a Product, holding only the fields set
		// before the failure.
		return info;

	}

	/**
	 * Reads role_code, status, user_id, true_name and car_id. Malformed JSON returns a Tag with
	 * the defaults, so its id is -1.
	 */
	public static Tag parseLoginInfo(String json) {
		Tag info = new Tag();
		try {
			JSONObject jobj = new JSONObject(json);
			// A literal "null" becomes "". Any other value is kept untrimmed, unlike the profile
			// parser.
			info.setLabel(jobj.has("role_code") ? (jobj
					.getString("role_code").trim().equals("null") ? ""
					: jobj.getString("role_code")) : "");
			info.setWeight(jobj.has("status") ? jobj.getInt("status") : -1);
			info.setId(jobj.has("user_id") ? jobj.getLong("user_id") : -1);
			// optString yields "" when true_name or car_id is absent.
			info.setUserName(jobj.optString("true_name"));
			info.setCarId(jobj.optString("car_id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Tokens are stored under "token" plus a phone number. With no last phone, this uses the bare
	 * "token" key. With a phone whose token is non-empty, it returns that token. Every other case
	 * falls back to the bare key, and if that is empty it generates a new id. That generation goes
	 * through saveToken with phone "", which also resets lastphonenumber to "".
	 */
	public static String getLastToken(Context context) {
		String phone = getLastPhoneNumber(context);
		if (phone.equals(""))
			return (getToken(context, "").equals("")) ? getTokenForPhone(
					context, "") : getToken(context, "");
		else if (!TextUtils.isEmpty(getToken(context, phone)) && !getToken(context, phone).equals(""))
			return getToken(context, phone);
		
		return (getToken(context, "").equals("")) ? getTokenForPhone(
				context, "") : getToken(context, "");
	}

	/**
	 * Works only when stored login info parses with an id above 0. The file is "DynamicData" plus
	 * the type, keyed by that id as a string, e.g. type 2 and id 57 read key "57" in
	 * "DynamicData2". Otherwise it returns "".
	 */
	public static String getDynamicData(Context context, int type) {
		if (getLoginInfo(context) != null && getLoginInfo(context).getId() > 0) {
			SharedPreferences preferencesprivate = context
					.getSharedPreferences(
							"DynamicData" + type,
							0);
			return preferencesprivate.getString(getLoginInfo(context).getId()
					+ "", "");
		} else
			return "";
	}

	/**
	 * Stores the generated id under "token" plus the phone and makes that phone the last phone
	 * number, so later getLastToken calls find it.
	 */
	public static String getTokenForPhone(Context context, String phone) {
		String token = CommonUtils.generateUniqueId(context);
		saveToken(context, phone, token);
		return token;
	}

	/**
	 * A count of 0 or less stores "", which getLastBacklog then replaces with its default message.
	 * A positive count stores a message built from that count.
	 */
	public static void saveBacklogCount(int count, Context context) {
		SharedPreferences preferencesfriend = context.getSharedPreferences(
				"friend", 0);
		Editor editor = preferencesfriend.edit();
		editor.putString("lastbacklog" + getLastUserId(context),
				count > 0 ? count + "个事项待处理" : "");
		editor.commit();
	}

	/**
	 * The four values are stored per user under keys spelled "lastloaction…". The getters below
	 * use the same spellings and must stay in step with them.
	 */
	public static void saveLocation(int locationid, String location,
			String longitude, String latitude, Context context) {
		SharedPreferences preferencesconf = context.getSharedPreferences(
				"ConfigurationUser", 0);
		Editor editor = preferencesconf.edit();
		editor.putInt("lastloactionid" + getLastUserId(context),
				locationid);
		editor.putString("lastloactionName" + getLastUserId(context),
				location);
		editor.putString("lastlongitude" + getLastUserId(context),
				longitude);
		editor.putString("lastlatitude" + getLastUserId(context),
				latitude);
		editor.commit();
	}

	/**
	 * Silently does nothing when no login info with a positive id is stored, so data cannot be
	 * saved while logged out.
	 */
	public static void saveDynamicData(Context context, int type, String data) {
		if (getLoginInfo(context) != null && getLoginInfo(context).getId() > 0) {
			SharedPreferences preferencesprivate = context
					.getSharedPreferences(
							"DynamicData" + type,
							0);
			Editor editor = preferencesprivate.edit();
			editor.putString(getLoginInfo(context).getId() + "", data);
			editor.commit();
		}
	}

	/**
	 * The "groupinfo" file is shared by all accounts and maps each car's getId() value to its
	 * name. A later save with the same id overwrites the earlier name.
	 */
	public static void saveCarInfo(Context context,CarInfo car) {
		SharedPreferences preferencesprivate = context
				.getSharedPreferences(
						"groupinfo",
						0);
		Editor editor = preferencesprivate.edit();
		editor.putString(car.getId(), car.getName() );
		editor.commit();
	}
	
	/**
	 * Writes the profile under the keys that parseUserInfo reads and stores the text through
	 * saveDetailInfo for the current user, where getDetailInfo reloads it. Every list getter used
	 * here must return a non-null list, because size() is called on each one. A JSONException is
	 * only printed, and nothing is saved.
	 */
	public static void saveUserInfo(Context context, Product info) {
		try {
			JSONObject json = new JSONObject();
			json.put("birthday", info.getBirthday());

			JSONObject authJson = new JSONObject();
			authJson.put("1", info.getName() != null ? info.getName() : "");
			authJson.put("2", info.getAuth2() != null ? info.getAuth2() : "");
			authJson.put("3", info.getAuth3() != null ? info.getAuth3() : "");

			json.put("third_auth", authJson);

			json.put("brand", info.getSize());
			JSONObject brandJson = null;
			JSONArray brandArray = new JSONArray();
			List<?> brands = info.getVariants();
			// Each element is cast to BrandInfo. Any other type throws ClassCastException, which
			// the JSONException handler does not catch.
			for (int i = 0; i < brands.size(); i++) {
				brandJson = new JSONObject();
				brandJson.put("n", ((BrandInfo) (((List<?>) brands).get(i))).getName());
				brandJson.put("i", ((BrandInfo) (((List<?>) brands).get(i))).getCode());
				brandArray.put(brandJson);
			}
			json.put("brand_name", brandArray);
			json.put("phone", info.getSource());
			json.put("business_card", info.getBusinessCard());
			json.put("company", info.getSubject());
			json.put("company_address", info.getVolume());
			json.put("driver", info.getHeight());
			json.put("driver_license", info.getDriverLicense());
			json.put("expected_car", info.getExpectedCar());
			JSONObject expected_car_nameJson = null;
			JSONArray expected_car_nameArray = new JSONArray();
			List<CarInfo> expected_car_names = info.getExpectedCars();
			for (int i = 0; i < expected_car_names.size(); i++) {
				expected_car_nameJson = new JSONObject();
				expected_car_nameJson.put("n", expected_car_names.get(i).getName());
				expected_car_nameJson.put("bi", expected_car_names.get(i).getBrandId());
				expected_car_nameJson.put("i", expected_car_names.get(i).getIndex());
				expected_car_nameArray.put(expected_car_nameJson);
			}
			json.put("expected_car_name", expected_car_nameArray);
			json.put("expected_time", info.getExpectedTime());
			json.put("hometown", info.getHometown());
			json.put("hometown_name", info.getExt());
			json.put("id_card", info.getIdCard());
			json.put("id_card_no", info.getIdCardNo());
			json.put("industry", info.getIndustry());
			// When there are not exactly three location ids the key is omitted, so a later parse
			// sets the location to null.
			if (info.getLocationIds() != null && info.getLocationIds().length == 3)
				json.put("location", info.getLocationIds()[0] + ","
						+ info.getLocationIds()[1] + "," + info.getLocationIds()[2]);
			json.put("location_name", info.getLocationName());
			json.put("love_car", info.getLoveCar());
			JSONObject love_car_nameJson = null;
			JSONArray love_car_nameArray = new JSONArray();
			List<CarInfo> love_car_names = info.getLoveCars();
			// Love cars are the only list written with "p" and "g", matching the optional keys
			// read back in parseUserInfo.
			for (int i = 0; i < love_car_names.size(); i++) {
				love_car_nameJson = new JSONObject();
				love_car_nameJson.put("n", love_car_names.get(i).getName());
				love_car_nameJson.put("p", love_car_names.get(i).getExtra());
				love_car_nameJson.put("bi", love_car_names.get(i).getBrandId());
				love_car_nameJson.put("i", love_car_names.get(i).getIndex());
				love_car_nameJson.put("g", love_car_names.get(i).getId());
				love_car_nameArray.put(love_car_nameJson);
			}
			json.put("love_car_name", love_car_nameArray);
			json.put("my_car", info.getMyCar());
			JSONObject my_car_nameJson = null;
			JSONArray my_car_nameArray = new JSONArray();
			List<CarInfo> my_car_names = info.getMyCars();
			for (int i = 0; i < my_car_names.size(); i++) {
				my_car_nameJson = new JSONObject();
				my_car_nameJson.put("n", my_car_names.get(i).getName());
				my_car_nameJson.put("bi", my_car_names.get(i).getBrandId());
				my_car_nameJson.put("i", my_car_names.get(i).getIndex());
				my_car_nameArray.put(my_car_nameJson);
			}
			json.put("my_car_name", my_car_nameArray);
			json.put("owner", info.getDepth());
			json.put("period", info.getPeriod());
			json.put("plate", info.getPlate());
			json.put("plate_place", info.getPlatePlace());
			JSONObject plate_place_nameJson = null;
			JSONArray plate_place_nameArray = new JSONArray();
			List<CodeLabel> plate_place_names = info.getPlateNames();
			for (int i = 0; i < plate_place_names.size(); i++) {
				plate_place_nameJson = new JSONObject();
				plate_place_nameJson.put("n", plate_place_names.get(i)
						.getLabel());
				plate_place_nameJson.put("i", plate_place_names.get(i)
						.getCode());
				plate_place_nameArray.put(plate_place_nameJson);

			}
			json.put("plate_place_name", plate_place_nameArray);
			json.put("position", info.getPosition());

			json.put("qq", info.getQq());
			json.put("school", info.getLink());
			json.put("seller", info.getQuality());
			json.put("sex", info.getSex());
			json.put("sign", info.getSign());
			json.put("contact", info.getContact());
			json.put("vehicle_license", info.getVehicleLicense());
			json.put("vip", info.getWidth());
			json.put("weixin", info.getWeixin());

			json.put("energy", info.getRating());
			json.put("email", info.getEan());
			json.put("portrait", info.getSku());
			json.put("register_time", info.getCreateDate());
			json.put("true_name", info.getBarcode());
			json.put("user_id", info.getSaleTime());
			json.put("role_code", info.getGtin());
			json.put("is_friend", info.getFriend());
			json.put("is_notice_nameless", info.isHidden()?1:0);
			json.put("user_no", info.getUserNo());
			// This line is reached only after every put succeeds, so a failure never leaves a
			// partly written profile stored.
			saveDetailInfo(context, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	/**
	 * Besides storing the token, this makes the phone the last phone number, which decides the key
	 * getLastToken reads next.
	 */
	public static void saveToken(Context context, String phone, String token) {
		SharedPreferences preferencesconf = context.getSharedPreferences(
				"ConfigurationUser", 0);
		Editor editor = preferencesconf.edit();
		editor.putString("token" + phone, token);
		editor.putString("lastphonenumber", phone);
		editor.commit();
	}

	/**
	 * Per-user timestamp text. getLastTime returns "0" until something is saved.
	 */
	public static void saveLastTime(String time, Context context) {
		SharedPreferences preferencesfriend = context.getSharedPreferences(
				"friend", 0);
		Editor editor = preferencesfriend.edit();
		editor.putString("lasttime" + getLastUserId(context), time);
		editor.commit();
	}

	/**
	 * Returns null when nothing, or "", is stored for the current last user id. Otherwise it
	 * returns the parsed Tag, whose id is -1 if the text was malformed.
	 */
	public static Tag getLoginInfo(Context context) {
		SharedPreferences preferencesconf = context.getSharedPreferences(
				"ConfigurationUser", 0);
		String json = preferencesconf.getString("info_"
				+ getLastUserId(context), "");
		return (json.equals("") ? null : parseLoginInfo(json));
	}

	/**
	 * Same gating and key scheme as getDynamicData, but in the "DynamicLastId" plus type file.
	 */
	public static String getDynamicLastId(Context context, int type) {
		if (getLoginInfo(context) != null && getLoginInfo(context).getId() > 0) {
			SharedPreferences preferencesprivate = context
					.getSharedPreferences(
							"DynamicLastId"
									+ type, 0);
			return (preferencesprivate.getString(getLoginInfo(context).getId()
					+ "", ""));
		} else
			return "";
	}

	/**
	 * A count of 0 resets the total, and any other count is added to it. Example: stored 3, count
	 * 2 gives 5. Then count -1 gives 4, and count 0 gives 0.
	 */
	public static void saveBacklogNumber(int count, Context context) {
		SharedPreferences preferencesfriend = context.getSharedPreferences(
				"friend", 0);
		Editor editor = preferencesfriend.edit();
		if (count == 0)
			editor.putInt("lastbacklognumber"
					+ getLastUserId(context), count);
		else
			editor.putInt("lastbacklognumber"
					+ getLastUserId(context), getBacklogNumber(context) + count);
		editor.commit();
	}

	/**
	 * Silently skipped unless stored login info has a positive id. The value is keyed by that id
	 * inside "DynamicLastId" plus the type.
	 */
	public static void saveDynamicLastId(Context context, int type, String id) {
		if (getLoginInfo(context) != null && getLoginInfo(context).getId() > 0) {
			SharedPreferences preferencesprivate = context
					.getSharedPreferences(
							"DynamicLastId"
									+ type, 0);
			Editor editor = preferencesprivate.edit();
			editor.putString(getLoginInfo(context).getId() + "", id);
			editor.commit();
		}
	}

	/**
	 * Changing this id switches which per-user keys every other method in this class reads and
	 * writes.
	 */
	public static void saveLastUserId(Context context, String id) {
		SharedPreferences preferencesconf = context.getSharedPreferences(
				"ConfigurationUser", 0);
		Editor editor = preferencesconf.edit();
		editor.putString("lastuserid", id);
		editor.commit();
	}

	/**
	 * Moves friendId to the front and removes any earlier copy of it. Example: stored "b,a,c" and
	 * adding "a" gives "a,b,c", and adding "d" gives "d,b,a,c".
	 */
	public static void addFriend(String friendId, Context context) {
		SharedPreferences preferencesfriend = context.getSharedPreferences(
				"friend", 0);
		Editor editor = preferencesfriend.edit();
		if (getFriendList(context).equals(""))
			editor.putString("frindelist" + getLastUserId(context),
					friendId);
		else {
			String[] friendlist = getFriendList(context).split(",");
			String str = "";
			if (friendlist != null) {
				for (int i = 0; i < friendlist.length; i++) {
					if (!friendlist[i].equals(friendId)) {
						if (str.equals(""))
							str = friendlist[i];
						else
							str += "," + friendlist[i];
					}
				}
			}
			friendId += "," + str;
			editor.putString("frindelist" + getLastUserId(context),
					friendId);
		}
		editor.commit();
	}

	public static String getLastPhoneNumber(Context context) {
		SharedPreferences preferencesconf = context.getSharedPreferences(
				"ConfigurationUser", 0);
		return preferencesconf.getString("lastphonenumber", "");
	}

	/**
	 * Keeps a newest-first list of search keywords per type a and per user, and ignores an exact
	 * duplicate without reordering. With six or more entries only the first five follow the new
	 * word, so the list never exceeds six. Example: "f,e,d,c,b,a" plus "g" gives "g,f,e,d,c,b".
	 */
	public static void saveKeyWord(Context context, int a, String keyWord) {
		if (!containsKeyWord(context, a, keyWord)) {
			SharedPreferences preferencesprivate = context
					.getSharedPreferences(
							"SeekKeyWork_User",
							0);
			Editor editor = preferencesprivate.edit();
			String str = keyWord;
			String str1 = getKeyWord(context, a);
			if (str1.equals(""))
				;
			else {
				String[] arr = getKeyWordArray(context, a);
				if (arr.length >= 6) {
					for (int i = 0; i < 5; i++) {
						str += "," + arr[i];
					}
				} else
					str += "," + str1;
			}
			editor.putString("keyWord" + a + getLastUserId(context),
					str);
			editor.commit();
		}
	}

	/**
	 * When the info parses with a positive id, that id first becomes the last user id, so the info
	 * is stored under info_<new id>. Otherwise, as with "" on logout, it is written under the
	 * current last user id.
	 */
	public static void saveLoginInfo(Context context, String info) {
		if ((!info.equals("")) && parseLoginInfo(info).getId() > 0)
			saveLastUserId(context,
					parseLoginInfo(info).getId() + "");
		SharedPreferences preferencesconf = context.getSharedPreferences(
				"ConfigurationUser", 0);
		Editor editor = preferencesconf.edit();
		editor.putString("info_" + getLastUserId(context),
				info);
		editor.commit();
	}

	public static void removeFriend(String friendId, Context context) {
		SharedPreferences preferencesfriend = context.getSharedPreferences(
				"friend", 0);
		Editor editor = preferencesfriend.edit();
		if (getFriendList(context).equals(""))
			;
		else {
			String[] friendlist = getFriendList(context).split(",");
			String str = "";
			if (friendlist != null) {
				for (int i = 0; i < friendlist.length; i++) {
					if (!friendlist[i].equals(friendId)
							&& !friendlist[i].equals("@group@"
									+ friendId)) {
						if (str.equals(""))
							str = friendlist[i];
						else
							str += "," + friendlist[i];
					}
				}
			}
			editor.putString("frindelist" + getLastUserId(context),
					str);
			editor.commit();
		}
	}

	/**
	 * Returns null rather than an empty array when nothing is stored, so callers must check for it
	 * as containsKeyWord does.
	 */
	public static String[] getKeyWordArray(Context context, int a) {
		String string = getKeyWord(context, a);
		return (string.equals("") ? null : string.split(","));
	}

	/**
	 * Returns "" before any login, so every per-user key then falls back to its bare prefix.
	 */
	public static String getLastUserId(Context context) {
		SharedPreferences preferencesconf = context.getSharedPreferences(
				"ConfigurationUser", 0);
		return preferencesconf.getString("lastuserid", "");
	}

	private static String getKeyWord(Context context, int a) {
		SharedPreferences preferencesprivate = context.getSharedPreferences(
				"SeekKeyWork_User", 0);
		return (preferencesprivate.getString(
				"keyWord" + a + getLastUserId(context), ""));
	}

	public static void switchAccount(Context context, String phone) {
		String token = getLastToken(context);
		SharedPreferences preferencesconf = context.getSharedPreferences(
				"ConfigurationUser", 0);
		Editor editor = preferencesconf.edit();
		editor.putString("token" + getLastPhoneNumber(context), "");
		editor.putString("token" + phone, token);
		editor.putString("lastphonenumber", phone);
		editor.commit();
	}

	public static void addChatSetting(String str, Context context) {
		SharedPreferences preferencesfriend = context.getSharedPreferences(
				"friend", 0);
		Editor editor = preferencesfriend.edit();
		String string = getChatSettingList(context);
		if (string.equals("")) {
			editor.putString(
					"chatsettinglist" + getLastUserId(context), str);
			editor.commit();
		} else if (!string.contains(str)) {
			str = str + "," + string;
			editor.putString(
					"chatsettinglist" + getLastUserId(context), str);
			editor.commit();
		}
	}

	/**
	 * Compares each stored keyword exactly. Returns false when the list is empty.
	 */
	public static boolean containsKeyWord(Context context, int a,
			String keyWordlll) {
		boolean b = false;
		String[] keyWordArray = getKeyWordArray(context, a);
		if (keyWordArray != null)
			for (int i = 0; i < keyWordArray.length; i++) {
				if (keyWordArray[i].equals(keyWordlll))
					return true;
			}
		return b;
	}

	/**
	 * Returns null when no profile is stored, because new JSONObject("") throws and the exception
	 * is swallowed. Stored text goes through parseUserInfo, so a malformed profile can trigger its
	 * logout path.
	 */
	public static Product getDetailInfo(Context context) {
		Product info = null;
		try {
			SharedPreferences preferencesconf = context.getSharedPreferences(
					"ConfigurationUser", 0);
			String json = preferencesconf
					.getString("info_detailsinfo"
							+ getLastUserId(context), "");
			JSONObject jobj = new JSONObject(json);
			info = (jobj.equals("") ? null : parseUserInfo(jobj));
		} catch (JSONException e) {
		}
		return info;
	}

	/**
	 * Stored per user under "info_detailsinfo" plus the last user id, the same key that
	 * getDetailInfo reads.
	 */
	public static void saveDetailInfo(Context context, String info) {
		SharedPreferences preferencesconf = context.getSharedPreferences(
				"ConfigurationUser", 0);
		Editor editor = preferencesconf.edit();
		editor.putString(
				"info_detailsinfo" + getLastUserId(context), info);
		editor.commit();
	}

	/**
	 * Removes only exact matches and keeps the other entries in order. An empty list is left
	 * untouched.
	 */
	public static void removeChatSetting(String str, Context context) {
		SharedPreferences preferencesfriend = context.getSharedPreferences(
				"friend", 0);
		Editor editor = preferencesfriend.edit();
		if (getChatSettingList(context).equals(""))
			;
		else {
			String[] friendlist = getChatSettingList(context).split(",");
			String str1 = "";
			if (friendlist != null) {
				for (int i = 0; i < friendlist.length; i++) {
					if (!friendlist[i].equals(str)) {
						if (str1.equals(""))
							str1 = friendlist[i];
						else
							str1 += "," + friendlist[i];
					}
				}
			}
			editor.putString(
					"chatsettinglist" + getLastUserId(context), str1);
			editor.commit();
		}
	}

	/**
	 * Returns the name saved for this id by saveCarInfo, or "" when the id is unknown. The lookup
	 * is not per user.
	 */
	public static String getGroupInfo(Context context, String id) {
		SharedPreferences preferencesprivate = context.getSharedPreferences(
				"groupinfo", 0);
		return (preferencesprivate.getString(id, ""));
		
	}

	/**
	 * A device-wide flag, not per user. No method in this class sets it back to false.
	 */
	public static void markPushEnabled(Context context) {
		SharedPreferences preferencesconf = context.getSharedPreferences(
				"ConfigurationUser", 0);
		Editor editor = preferencesconf.edit();
		editor.putBoolean("ispush", true);
		editor.commit();
	}

	/**
	 * Overwrites the single device-wide name read by getSavedName.
	 */
	public static void saveSavedName(Context context, String savedname) {
		SharedPreferences preferencesconf = context.getSharedPreferences(
				"name", 0);
		Editor editor = preferencesconf.edit();
		editor.putString("name", savedname);
		editor.commit();
	}

	/**
	 * Returns false until markPushEnabled has run once.
	 */
	public static boolean isPushEnabled(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"ConfigurationUser",
				Context.MODE_PRIVATE);
		return settings.getBoolean("ispush", false);
	}

	/**
	 * Defaults to "0" rather than "" when no time has been saved for the current user.
	 */
	public static String getLastTime(Context context) {
		SharedPreferences preferencesfriend = context.getSharedPreferences(
				"friend", 0);
		return (preferencesfriend.getString("lasttime"
				+ getLastUserId(context), "0"));
	}

	/**
	 * Overwrites the single device-wide value read by getSavedKey.
	 */
	public static void saveSavedKey(Context context, String savedkey) {
		SharedPreferences preferencesconf = context.getSharedPreferences(
				"key", 0);
		Editor editor = preferencesconf.edit();
		editor.putString("key", savedkey);
		editor.commit();
	}

	/**
	 * Passing "" reads the bare "token" key, which is used when no phone is recorded.
	 */
	private static String getToken(Context context, String phone) {
		SharedPreferences preferencesconf = context.getSharedPreferences(
				"ConfigurationUser", 0);
		return (preferencesconf.getString("token" + phone, ""));
	}

	/**
	 * Returns null when no friends are stored, so callers must null-check before iterating.
	 */
	public static String[] getFriendArray(Context context) {
		String string = getFriendList(context);
		return (string.equals("") ? null : string.split(","));
	}

	/**
	 * Per-user comma-joined string, or "" when empty.
	 */
	public static String getChatSettingList(Context context) {
		SharedPreferences preferencesfriend = context.getSharedPreferences(
				"friend", 0);
		return (preferencesfriend.getString("chatsettinglist"
				+ getLastUserId(context), ""));
	}

	/**
	 * An empty stored message, from saveBacklogCount with a count of 0 or less or from no save at
	 * all, returns a fixed "no pending items" text.
	 */
	public static String getLastBacklog(Context context) {
		SharedPreferences preferencesfriend = context.getSharedPreferences(
				"friend", 0);
		String string = preferencesfriend.getString("lastbacklog"
				+ getLastUserId(context), "");
		return (string.equals("") ? "没有待办事项" : string);
	}

	/**
	 * Per-user running total kept by saveBacklogNumber, 0 when unset.
	 */
	public static int getBacklogNumber(Context context) {
		SharedPreferences preferencesfriend = context.getSharedPreferences(
				"friend", 0);
		return (preferencesfriend.getInt("lastbacklognumber"
				+ getLastUserId(context), 0));
	}

	/**
	 * Returns 0 when no location has been saved for the current user.
	 */
	public static int getLastLocationId(Context context) {
		SharedPreferences preferencesconf = context.getSharedPreferences(
				"ConfigurationUser", 0);
		return preferencesconf.getInt(
				"lastloactionid" + getLastUserId(context), 0);
	}

	public static String getLastLatitude(Context context) {
		SharedPreferences preferencesconf = context.getSharedPreferences(
				"ConfigurationUser", 0);
		return preferencesconf.getString(
				"lastlatitude" + getLastUserId(context), "");
	}

	public static String getLastLongitude(Context context) {
		SharedPreferences preferencesconf = context.getSharedPreferences(
				"ConfigurationUser", 0);
		return preferencesconf.getString(
				"lastlongitude" + getLastUserId(context), "");
	}

	public static String getLastLocationName(Context context) {
		SharedPreferences preferencesconf = context.getSharedPreferences(
				"ConfigurationUser", 0);
		return preferencesconf.getString(
				"lastloactionName" + getLastUserId(context), "");
	}

	/**
	 * Wi-Fi is checked before mobile, so a device with both up reports "wifi". A CONNECTING state
	 * also counts as connected. Returns "" when neither matches or the connectivity service is
	 * missing.
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo mobileInfo = cm.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE);
			// A missing mobile NetworkInfo leaves the state null, which matches neither comparison
			// below.
			State mobile = mobileInfo != null ? mobileInfo.getState() : null;
			State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.getState();

			if (wifi == NetworkInfo.State.CONNECTED
					|| wifi == NetworkInfo.State.CONNECTING) {
				LogUtil.logInfoTagged("isNetworkAvailable", "NETWORK_WIFI");
				return "wifi";
			} else if (mobile == NetworkInfo.State.CONNECTED
					|| mobile == NetworkInfo.State.CONNECTING) {
				LogUtil.logInfoTagged("isNetworkAvailable", "NETWORK_MOBLIE");
				return "cellular";
			} // 有网络
		}
		// 无网络
		LogUtil.logInfoTagged("isNetworkAvailable", "NETWORK_NO");
		return "";
	}

	/**
	 * Available means getNetworkType found Wi-Fi or mobile connected or connecting.
	 */
	public static boolean isNetworkAvailable(Context context) {
		return !getNetworkType(context).equals("");

	}

	/**
	 * Records the current version name, or "" if the lookup failed, under one key shared by all
	 * accounts.
	 */
	public static void saveFirstVersion(Context context) {
		SharedPreferences preferencesisfirst = context.getSharedPreferences(
				"isfirst", 0);
		Editor editor = preferencesisfirst.edit();
		editor.putString("is_first",
				getAppVersionName(context));
		editor.commit();
	}

	/**
	 * Returns "" until saveFirstVersion has run.
	 */
	public static String getFirstVersion(Context context) {
		SharedPreferences preferencesisfirst = context.getSharedPreferences(
				"isfirst", 0);
		return preferencesisfirst.getString("is_first", "");
	}

	/**
	 * Per-user flag in "isfirst". isShoppingMallSeen reads false until this runs for the same user
	 * id.
	 */
	public static void markShoppingMallSeen(Context context) {
		SharedPreferences preferencesisfirst = context.getSharedPreferences(
				"isfirst", 0);
		Editor editor = preferencesisfirst.edit();
		editor.putBoolean("is_first_shoppingmall"
				+ getLastUserId(context), true);
		editor.commit();
	}

	/**
	 * Returns false until markShoppingMallSeen has run for the current last user id.
	 */
	public static boolean isShoppingMallSeen(Context context) {
		SharedPreferences settings = context
				.getSharedPreferences(
						"isfirst",
						Context.MODE_PRIVATE);
		return settings.getBoolean(
				"is_first_shoppingmall" + getLastUserId(context),
				false);
	}

	/**
	 * Per-user flag. A changed last user id reads false again.
	 */
	public static void markAddDynamicSeen(Context context) {
		SharedPreferences preferencesisfirst = context.getSharedPreferences(
				"isfirst", 0);
		Editor editor = preferencesisfirst.edit();
		editor.putBoolean("is_first_adddynamic"
				+ getLastUserId(context), true);
		editor.commit();
	}

	/**
	 * Returns false until markAddDynamicSeen has run for the current last user id.
	 */
	public static boolean isAddDynamicSeen(Context context) {
		SharedPreferences settings = context
				.getSharedPreferences(
						"isfirst",
						Context.MODE_PRIVATE);
		return settings.getBoolean(
				"is_first_adddynamic" + getLastUserId(context),
				false);
	}

	/**
	 * Per-user flag stored in "isfirst" with the same suffix scheme as the other mark methods.
	 */
	public static void markChehangSeen(Context context) {
		SharedPreferences preferencesisfirst = context.getSharedPreferences(
				"isfirst", 0);
		Editor editor = preferencesisfirst.edit();
		editor.putBoolean("is_first_chehang"
				+ getLastUserId(context), true);
		editor.commit();
	}

	/**
	 * Returns false until markChehangSeen has run for the current last user id.
	 */
	public static boolean isChehangSeen(Context context) {
		SharedPreferences settings = context
				.getSharedPreferences(
						"isfirst",
						Context.MODE_PRIVATE);
		return settings.getBoolean(
				"is_first_chehang" + getLastUserId(context),
				false);
	}

}
