package com.sydenex.youche.server;

import com.sydenex.youche.server.ApiServer.Req;
import com.sydenex.youche.server.Store.Comment;
import com.sydenex.youche.server.Store.FileData;
import com.sydenex.youche.server.Store.Friend;
import com.sydenex.youche.server.Store.Post;
import com.sydenex.youche.server.Store.Task;
import com.sydenex.youche.server.Store.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.sydenex.youche.server.Json.obj;

/**
 * Stand-in for the app's own server (the real one cannot be had): the actions of
 * {@link ApiServer}, one method per action path the app sends. Each reply holds the fields the
 * app's listener for that action reads, computed from {@link Store} and the request.
 */
final class Actions {

	/** Profile fields of BeanSumbitUserData that PUT /user/info and the cert actions store. */
	static final String[] PROFILE = { "portrait", "true_name", "company", "position", "industry", "sex",
			"location", "my_car", "email", "qq", "weixin", "sign", "school", "period", "brand", "expected_car",
			"love_car", "birthday", "hometown", "expected_time", "company_address", "id_card", "id_card_no",
			"driver_license", "vehicle_license", "business_card", "plate", "plate_place" };

	private final ApiServer server;
	private final Store db;
	private final Req r;
	private User me;

	Actions(ApiServer server, Store db, Req r) {
		this.server = server;
		this.db = db;
		this.r = r;
	}

	// ------------------------------------------------------------------ reply helpers

	static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = obj("status", 0, "msg", "ok");
		m.putAll(obj(kv));
		return m;
	}

	static Map<String, Object> err(int status, String msg) {
		return obj("status", status, "msg", msg);
	}

	static Map<String, Object> tokenError() {
		return err(42011, "token已失效，请重新登录");
	}

	/**
	 * The caller: the user its token belongs to. A request that sends no token at all (a plain
	 * sendRequest GET carries none) is known by the uid header of buildCommonHeaders.
	 */
	private User caller() {
		String token = r.p("token");
		if (token != null && !token.isEmpty()) {
			Long id = db.tokens.get(token);
			return id == null ? null : db.users.get(id);
		}
		try {
			return db.users.get(Long.parseLong(r.header("uid")));
		} catch (Exception e) {
			return null;
		}
	}

	static boolean is(String a, String b) {
		return a != null && a.equals(b);
	}

	static <T> List<T> page(List<T> all, int pn) {
		int from = Math.max(0, pn) * ApiServer.PAGE;
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + ApiServer.PAGE)));
	}

	static List<String> ids(String csv) {
		List<String> out = new ArrayList<String>();
		if (csv != null) {
			for (String s : csv.split(",")) {
				if (!s.trim().isEmpty()) {
					out.add(s.trim());
				}
			}
		}
		return out;
	}

	static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	static long toLong(String s, long def) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	// ------------------------------------------------------------------ data views

	String brandName(String id) {
		String n = db.brands.get(id);
		return n == null ? "" : n;
	}

	String logoUrl(String brandId) {
		return server.getUrl() + "/files/brand_" + brandId + ".png";
	}

	/** [{n, i, bi, p, g}] for a comma list of car model ids (names from the catalogue; no picture; g its group chat). */
	List<Object> carNames(String csv) {
		List<Object> out = new ArrayList<Object>();
		for (String id : ids(csv)) {
			String[] c = db.cars.get(id);
			if (c != null) { // ids outside the catalogue have no name or brand to show
				out.add(obj("n", c[0], "i", id, "bi", c[1], "p", "", "g", "car" + id));
			}
		}
		return out;
	}

	/** [{n, i, l}] for a comma list of brand ids; i is a number where the id is one. */
	List<Object> brandNames(String csv) {
		List<Object> out = new ArrayList<Object>();
		for (String id : ids(csv)) {
			Object i = id.matches("\\d+") ? (Object) Long.valueOf(id) : id;
			out.add(obj("n", brandName(id), "i", i, "l", logoUrl(id)));
		}
		return out;
	}

	String regionNames(String csv) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids(csv)) {
			String n = db.regions.get(id);
			if (n != null) {
				sb.append(sb.length() == 0 ? "" : " ").append(n);
			}
		}
		return sb.toString();
	}

	boolean isFriend(User a, User b) {
		if (a == null || b == null) {
			return false;
		}
		Friend f = a.friends.get(b.id);
		return f != null && f.status == 0;
	}

	int ownerCertified(User u) {
		return u.ownerCert != null ? u.reviewed.getOrDefault("owner", 1) : 0;
	}

	/** Whether viewer may see u's contact details under u's privacy setting (0 self, 1 friends, 2 all). */
	boolean mayContact(User u, User viewer) {
		if (viewer != null && viewer.id == u.id) {
			return true;
		}
		return u.contact == 2 || (u.contact == 1 && isFriend(u, viewer));
	}

	/** The "userinfo"/"user" object that UserPrefsHelper.parseUserInfo reads. */
	Map<String, Object> userInfo(User u, User viewer) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("user_id", u.id);
		m.put("user_no", u.id);
		m.put("role_code", u.role);
		m.put("status", 1);
		m.put("register_time", u.registerTime);
		boolean contact = mayContact(u, viewer);
		m.put("phone", contact ? u.phone : "");
		for (String k : PROFILE) {
			String v = u.get(k);
			if (k.equals("sex") || k.equals("period") || k.equals("expected_time")) {
				m.put(k, toInt(v, 0));
			} else if (k.equals("birthday")) {
				m.put(k, toLong(v, 0));
			} else if (!contact && (k.equals("qq") || k.equals("weixin") || k.equals("email"))) {
				m.put(k, k.equals("qq") ? "-1" : "");
			} else {
				m.put(k, v);
			}
		}
		m.put("location_name", regionNames(u.get("location")));
		m.put("hometown_name", regionNames(u.get("hometown")));
		m.put("my_car_name", Json.write(carNames(u.get("my_car"))));
		m.put("love_car_name", Json.write(carNames(u.get("love_car"))));
		m.put("expected_car_name", Json.write(carNames(u.get("expected_car"))));
		m.put("brand_name", Json.write(brandNames(u.get("brand"))));
		List<Object> plates = new ArrayList<Object>();
		for (String id : ids(u.get("plate_place"))) {
			if (id.matches("\\d+")) {
				plates.add(obj("i", Long.valueOf(id), "n", db.regions.containsKey(id) ? db.regions.get(id) : id));
			}
		}
		m.put("plate_place_name", Json.write(plates));
		m.put("seller", "seller".equals(u.role) ? u.reviewed.getOrDefault("seller", 1) : 0);
		m.put("owner", ownerCertified(u));
		m.put("driver", u.get("driver_license").isEmpty() ? 0 : 1);
		m.put("vip", u.vip);
		m.put("contact", u.contact);
		m.put("energy", u.coins);
		Map<String, Object> third = new LinkedHashMap<String, Object>();
		third.putAll(u.thirdName);
		m.put("third_auth", third);
		m.put("is_friend", isFriend(viewer, u) ? 1 : 0);
		m.put("is_notice_nameless", viewer != null && viewer.noticed.contains(u.id) ? 1 : 0);
		List<String> myCar = ids(u.get("my_car"));
		m.put("car_id", myCar.isEmpty() ? "" : myCar.get(0)); // parseLoginInfo: the car page's car
		return m;
	}

	/** The short user entry of lists: {uid, id, p, pr, n, un, s, sex, v, cv, is, car, ln}. */
	Map<String, Object> brief(User u) {
		List<Object> car = carNames(u.get("my_car"));
		return obj("uid", u.id, "id", u.id, "p", u.get("portrait"), "pr", u.get("portrait"), "n", u.name(), "un",
				u.name(), "s", toInt(u.get("sex"), 0), "sex", toInt(u.get("sex"), 0), "v", u.vip, "cv",
				ownerCertified(u), "is", "seller".equals(u.role) ? 1 : 0, "car", car, "ln",
				regionNames(u.get("location")));
	}

	void reward(User u, int coin, String title, String desc) {
		u.coins += coin;
		db.rewards.add(obj("_uid", u.id, "id", db.newId(), "type", coin >= 0 ? 0 : 1, "title", title, "desc", desc,
				"coin", Math.abs(coin), "time", Store.now()));
	}

	boolean checkCode(String phone, String code) {
		return phone != null && code != null && code.equals(db.codes.get(phone));
	}

	// ------------------------------------------------------------------ dispatch

	Object run() {
		String p = r.path;
		String m = r.method;
		// files and uploads
		if (p.startsWith("/files/") && db.files.containsKey(p.substring(7))) {
			return db.files.get(p.substring(7));
		}
		if (p.equals("/download/youche.apk")) {
			return new FileData(ApiServer.updatePackage(currentVersion()), "application/vnd.android.package-archive");
		}
		if (r.fileBytes != null || p.startsWith("/upload")) {
			return upload();
		}
		if (m.equals("GET") && !r.has("token") && r.header("dev") == null) {
			FileData page = new Pages(server, db).serve(r, null);
			if (page != null) {
				return page;
			}
		}
		// actions that need no login
		switch (p) {
		case "/user/verification":
			return verification();
		case "/user/register":
			return register();
		case "/user/login":
			return login();
		case "/sys/version":
			return version();
		case "/car/model":
			return carModels();
		case "/sns/oauth2/access_token":
			return wxToken();
		case "/sns/userinfo":
			return wxUser();
		case "/app/GetMobileAddress":
			return phoneArea();
		case "/user/push":
			return push();
		default:
			break;
		}
		if (p.equals("/user/phone") && m.equals("GET")) {
			return db.userByPhone(r.p("phone")) != null ? err(45010, "该手机号已注册") : ok();
		}
		if (p.equals("/user/pwd") && m.equals("PUT")) {
			return resetPassword();
		}
		if (p.equals("/user/third/auth") && m.equals("POST")) {
			return thirdLogin();
		}
		if (p.equals("/share/2.0/qa")) {
			return sharedPost();
		}
		me = caller();
		if (m.equals("GET")) {
			// the web pages and pictures; a page opened with a token records its visitor
			FileData page = new Pages(server, db).serve(r, me);
			if (page != null) {
				return page;
			}
		}
		if (me == null) {
			return tokenError();
		}
		switch (p) {
		case "/user/phone":
			return changePhone();
		case "/user/pwd":
			return password();
		case "/user/third/auth":
			return bindPhone();
		case "/user/invite":
			return invite();
		case "/user/info":
		case "/user/info/buyer":
		case "/user/info/seller":
		case "/user/info/perfect_buyer":
			return info();
		case "/user/cert/owner":
		case "/user/cert/buyer":
			return ownerCert();
		case "/user/cert/seller":
			return sellerCert();
		case "/user/location":
			me.latitude = r.p("latitude");
			me.longitude = r.p("longitude");
			return ok();
		case "/user/contact":
			me.contact = r.i("contact", me.contact);
			return ok("contact", me.contact);
		case "/user/chat/set":
			return chatSet();
		case "/user/chat/group/member":
			return groupMember();
		case "/user/coin/rank":
			return coinRank();
		case "/user/reward":
			return rewards();
		case "/user/friend":
			return friends();
		case "/user/friend/blacklist":
			return blacklist();
		case "/user/friend/search":
			return searchUsers();
		case "/user/friend/status":
			return friendRequest();
		case "/user/friend/stranger":
			me.strangers.add(r.l("friend_id", 0));
			return ok();
		case "/user/friend/track":
			return track();
		case "/mine/contacts":
			return contacts();
		case "/mine/circle/new":
			return circleNew();
		case "/mine/experience":
			return ok("coin", me.coins);
		case "/mine/notice/nameless":
			return nameless();
		case "/mine/recommended/brand":
			return recommendedBrands();
		case "/mine/task/novice":
			if (!m.equals("GET") && r.has("task_mark")) {
				me.taskMark = r.p("task_mark");
			}
			return ok("mark", noviceMark());
		case "/mine/task/todo":
			return m.equals("GET") ? taskList(false) : resolveTask();
		case "/mine/task/done":
			return taskList(true);
		case "/mine/task/2.0/completion":
			return completion();
		case "/mine/vip":
			return vip();
		case "/mine/visitor":
			return visitors();
		case "/market/car/visitor":
			return carVisitors();
		case "/market/api":
			return marketBrands();
		case "/market/saler/popular":
			return popular();
		case "/car/model":
			return carModels();
		case "/car/favor":
		case "/car/popular/favor":
		case "/car/dealership/favor":
			return carFavors();
		case "/cash/user/bank":
			return bank();
		case "/cash/order":
			return withdraw();
		case "/msg/qa":
		case "/msg/anony":
		case "/msg/real":
		case "/msg/clan":
			return post();
		case "/msg/2.0/qa":
		case "/msg/qa/search":
		case "/msg/qa/2.0/favor":
		case "/mine/2.0/qa":
		case "/msg/qa/2.0/involved":
		case "/msg/car/qa":
			return postList();
		case "/msg/qa/comment":
		case "/msg/anony/comment":
		case "/msg/real/comment":
		case "/msg/clan/comment":
			return comment();
		case "/msg/qa/praise":
		case "/msg/anony/praise":
		case "/msg/real/praise":
		case "/msg/clan/praise":
			return praise();
		case "/msg/qa/favor":
			return favor();
		case "/msg/qa/report":
		case "/msg/qa/com/report":
			return report();
		case "/msg/qa/share":
			return share();
		case "/msg/qa/remind":
			return remind();
		default:
			return err(405, "没有该方法");
		}
	}

	// ------------------------------------------------------------------ account

	Object verification() {
		String phone = r.p("phone");
		if (phone == null) {
			return err(40001, "手机号码不能为空");
		}
		String code = server.newCode();
		db.codes.put(phone, code);
		server.log("SMS verification code for " + phone + ": " + code);
		return ok();
	}

	Object register() {
		String phone = r.p("phone");
		String pwd = r.p("password");
		if (phone == null || pwd == null || pwd.isEmpty()) {
			return err(40001, "手机号码和密码不能为空");
		}
		if (db.userByPhone(phone) != null) {
			return err(45010, "该手机号已注册");
		}
		if (!checkCode(phone, r.p("verification"))) {
			return err(40012, "验证码错误");
		}
		db.codes.remove(phone);
		User u = db.newUser();
		u.phone = phone;
		u.pwd = pwd;
		// users who uploaded this phone among their contacts get a "contact joined" to-do
		for (User other : db.users.values()) {
			if (other.id != u.id && other.contacts.containsKey(phone)) {
				addTask(other.id, 5, u.id, other.contacts.get(phone), 1);
			}
		}
		return ok("user", userInfo(u, u));
	}

	Object login() {
		Object tooOld = versionCheck(r.header("client-ver"));
		if (tooOld != null) {
			return tooOld;
		}
		User u = db.userByPhone(r.p("phone"));
		if (u == null) {
			return err(40010, "该手机号还未注册");
		}
		if (!is(u.pwd, r.p("password"))) {
			return err(40011, "密码错误");
		}
		if (r.has("imei")) {
			u.imei = r.p("imei");
		}
		String token = r.has("token") ? r.p("token") : ApiServer.md5(u.id + ":" + System.nanoTime());
		db.tokens.put(token, u.id);
		Map<String, Object> user = userInfo(u, u);
		user.put("token", token);
		return ok("user", user);
	}

	Object versionCheck(String clientVersion) {
		String min = server.getMinVersion();
		if (min != null && clientVersion != null && !clientVersion.isEmpty()
				&& ApiServer.compareVersions(clientVersion, min) < 0) {
			return err(60008, "您的版本过低，请升级到" + min + "以上版本");
		}
		return null;
	}

	Object resetPassword() {
		String phone = r.p("phone");
		User u = db.userByPhone(phone);
		if (u == null) {
			return err(40010, "该手机号还未注册");
		}
		if (!checkCode(phone, r.p("verification"))) {
			return err(40012, "验证码错误");
		}
		db.codes.remove(phone);
		u.pwd = r.p("password");
		return ok();
	}

	Object password() {
		if (r.method.equals("GET")) {
			return is(me.pwd, r.p("password")) ? ok() : err(40011, "密码错误");
		}
		if (!r.has("password")) {
			return err(40001, "密码不能为空");
		}
		me.pwd = r.p("password");
		return ok();
	}

	Object changePhone() {
		String phone = r.p("phone");
		User owner = db.userByPhone(phone);
		if (owner != null && owner.id != me.id) {
			return err(45010, "该手机号已注册");
		}
		if (!checkCode(phone, r.p("verification"))) {
			return err(40012, "验证码错误");
		}
		db.codes.remove(phone);
		me.phone = phone;
		return ok("userinfo", userInfo(me, me));
	}

	Object thirdLogin() {
		Object tooOld = versionCheck(r.header("client-ver")); // app_version is the version code, not the name
		if (tooOld != null) {
			return tooOld;
		}
		String type = r.p("auth_type");
		String openId = r.p("open_id");
		if (type == null || openId == null) {
			return err(40001, "缺少授权信息");
		}
		User logged = caller();
		User u = db.userByThird(type, openId);
		int userStatus = 1;
		if (logged != null && u == null) {
			u = logged; // binding another account to the signed-in user
		} else if (u == null) {
			u = db.newUser();
			userStatus = 0;
			if (r.has("name")) {
				u.info.put("true_name", r.p("name"));
			}
			if (r.has("portrait")) {
				u.info.put("portrait", r.p("portrait"));
			}
			if (r.has("sex")) {
				u.info.put("sex", r.p("sex"));
			}
		}
		u.thirdAuth.put(type, openId);
		u.thirdName.put(type, r.has("name") ? r.p("name") : openId);
		if (r.has("imei")) {
			u.imei = r.p("imei");
		}
		String token = r.has("token") ? r.p("token") : ApiServer.md5(u.id + ":" + System.nanoTime());
		db.tokens.put(token, u.id);
		Map<String, Object> user = userInfo(u, u);
		user.put("token", token);
		return ok("user", user, "user_status", userStatus);
	}

	/** Changing the phone, and with a password (a third-party account) setting it too. */
	Object bindPhone() {
		Map<?, ?> reply = (Map<?, ?>) changePhone();
		if (r.has("password") && Integer.valueOf(0).equals(reply.get("status"))) {
			me.pwd = r.p("password");
		}
		return reply;
	}

	Object push() {
		Map<String, Object> b = new LinkedHashMap<String, Object>(r.params);
		b.remove("token");
		db.pushBindings.add(b);
		return ok();
	}

	Object invite() {
		if (r.method.equals("GET")) {
			return ok("invite_code", obj("invite_code", me.inviteCode));
		}
		String code = r.p("code");
		User inviter = code == null ? null : db.userByInvite(code);
		if (inviter == null || inviter.id == me.id) {
			return err(40013, "邀请码不存在");
		}
		if (me.invitedBy != null) {
			return err(40014, "您已填写过邀请码");
		}
		me.invitedBy = inviter.id;
		reward(me, 100, "填写邀请码", "填写" + inviter.name() + "的邀请码");
		reward(inviter, 100, "邀请好友", "邀请" + me.phone + "注册");
		return ok("coin", me.coins);
	}

	Object info() {
		if (r.method.equals("GET")) {
			User u = r.pathId == null ? me : db.users.get(r.id(-1));
			if (u == null) {
				return err(40404, "用户不存在");
			}
			if (u.id != me.id) {
				db.visits.add(obj("_owner", u.id, "_visitor", me.id, "vt", Store.now(), "t", 0));
			}
			return ok("userinfo", userInfo(u, me));
		}
		for (String k : PROFILE) {
			String v = r.p(k);
			if (v != null) {
				me.info.put(k, v);
			}
		}
		if (r.path.endsWith("/seller")) {
			me.role = "seller";
		}
		return ok("userinfo", userInfo(me, me));
	}

	Map<String, String> profileFrom(Req r) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String k : PROFILE) {
			if (r.p(k) != null) {
				m.put(k, r.p(k));
			}
		}
		return m;
	}

	Object ownerCert() {
		if (r.method.equals("GET")) {
			if (me.ownerCert == null) {
				return err(40404, "还未认证");
			}
			Map<String, Object> cert = new LinkedHashMap<String, Object>(me.ownerCert);
			cert.put("my_car_name", carNames(me.ownerCert.get("my_car")));
			return ok("cert", cert);
		}
		Map<String, String> cert = profileFrom(r);
		for (String k : new String[] { "my_car", "plate", "vehicle_license" }) {
			if (!cert.containsKey(k)) {
				cert.put(k, me.ownerCert != null && me.ownerCert.containsKey(k) ? me.ownerCert.get(k) : me.get(k));
			}
		}
		me.ownerCert = cert;
		me.reviewed.remove("owner");
		me.info.putAll(cert);
		return ok("userinfo", userInfo(me, me));
	}

	Object sellerCert() {
		if (r.method.equals("GET")) {
			Map<String, String> c = me.sellerCert != null ? me.sellerCert : new LinkedHashMap<String, String>();
			Map<String, Object> cert = new LinkedHashMap<String, Object>();
			for (String k : new String[] { "company", "company_address", "business_card", "true_name", "id_card",
					"id_card_no", "sex", "location", "brand" }) {
				cert.put(k, c.containsKey(k) ? c.get(k) : me.get(k));
			}
			cert.put("location_name", regionNames(me.get("location")));
			cert.put("brand_name", brandNames(cert.get("brand").toString()));
			return ok("cert", cert);
		}
		Map<String, String> cert = profileFrom(r);
		me.sellerCert = cert;
		me.reviewed.remove("seller");
		me.info.putAll(cert);
		me.role = "seller";
		return ok("userinfo", userInfo(me, me));
	}

	// ------------------------------------------------------------------ chat settings and groups

	Object chatSet() {
		if (r.method.equals("GET")) {
			List<Object> list = new ArrayList<Object>();
			for (String s : me.chatMuted) {
				String[] t = s.split(":", 2);
				list.add(obj("type", toInt(t[0], 0), "cid", t[1]));
			}
			return ok("chat_settings", list);
		}
		String key = r.p("chat_type") + ":" + r.p("chat_id");
		if (r.method.equals("DELETE") || !is(r.p("chat_setting"), "1")) {
			me.chatMuted.remove(key);
		} else {
			me.chatMuted.add(key);
		}
		return ok();
	}

	Object groupMember() {
		String gid = r.p("chat_group_id");
		if (gid == null) {
			return err(40001, "缺少群组id");
		}
		Set<Long> members = db.groups.get(gid);
		if (members == null) {
			members = new LinkedHashSet<Long>();
			db.groups.put(gid, members);
		}
		if (r.method.equals("POST") || r.method.equals("PUT")) {
			members.add(me.id);
			return ok();
		}
		if (r.method.equals("DELETE")) {
			members.remove(me.id);
			return ok();
		}
		List<Object> list = new ArrayList<Object>();
		for (Long id : members) {
			User u = db.users.get(id);
			if (u != null) {
				list.add(obj("user_id", u.id, "true_name", u.name(), "portrait", u.get("portrait"), "location_name",
						regionNames(u.get("location"))));
			}
		}
		return ok("members", list);
	}

	// ------------------------------------------------------------------ coins

	Object coinRank() {
		List<User> all = new ArrayList<User>(db.users.values());
		Collections.sort(all, (a, b) -> Integer.compare(b.coins, a.coins));
		List<Object> ur = new ArrayList<Object>();
		for (User u : page(all, r.i("pn", 0))) {
			Map<String, Object> e = brief(u);
			e.put("c", u.coins);
			ur.add(e);
		}
		Date now = new Date();
		return ok("rd", new SimpleDateFormat("yyyyMM").format(now), "m", new SimpleDateFormat("MM").format(now),
				"ur", ur);
	}

	Object rewards() {
		String rt = r.p("rt");
		List<Object> mine = new ArrayList<Object>();
		for (int i = db.rewards.size() - 1; i >= 0; i--) {
			Map<String, Object> rw = db.rewards.get(i);
			if (rw.get("_uid").equals(me.id) && (rt == null || rt.isEmpty() || rt.equals(String.valueOf(rw.get("type"))))) {
				mine.add(rw);
			}
		}
		return ok("rewards", page(mine, r.i("pn", 0)), "coin", me.coins);
	}

	// ------------------------------------------------------------------ friends

	void befriend(User a, User b, long groupOfB) {
		Friend f = a.friends.get(b.id);
		if (f == null) {
			f = new Friend();
			f.fid = b.id;
			a.friends.put(b.id, f);
		}
		f.status = 0;
		f.originalGroup = f.group;
		f.group = groupOfB <= 0 ? 1 : groupOfB;
		f.time = Store.now();
		a.lastFriendChange = f.time;
	}

	void unfriend(User a, long other) {
		Friend f = a.friends.get(other);
		if (f != null) {
			f.status = 1;
			f.time = Store.now();
		}
	}

	Map<String, Object> friendEntry(Friend f) {
		User u = db.users.get(f.fid);
		return obj("friend_id", f.fid, "status", f.status == 0 ? 1 : 0, "group_id", f.group, "friend_name",
				u == null ? "" : u.name(), "original_group_id", f.originalGroup, "user_no", f.fid, "phone",
				u == null ? "" : u.phone);
	}

	Object friends() {
		if (r.method.equals("GET")) {
			long since = r.l("last_time", 0);
			List<Object> list = new ArrayList<Object>();
			long last = since;
			for (Friend f : me.friends.values()) {
				if (f.time >= since) {
					list.add(friendEntry(f));
				}
				last = Math.max(last, f.time);
			}
			return ok("friends", list, "last_time", last);
		}
		if (r.method.equals("POST")) {
			Map<String, Object> items = new LinkedHashMap<String, Object>();
			for (String id : ids(r.p("f_ids"))) {
				User u = db.users.get(toLong(id, -1));
				if (u != null) {
					items.put(id, obj("p", u.get("portrait"), "sex", toInt(u.get("sex"), 0), "s", u.get("sign"), "v",
							u.vip, "t", u.name(), "is", "seller".equals(u.role) ? 1 : 0, "phone", u.phone));
				}
			}
			return ok("friends", items);
		}
		long fid = r.l("friend_id", -1);
		Friend f = me.friends.get(fid);
		if (f == null) {
			return err(40404, "不是好友");
		}
		if (r.method.equals("PUT")) {
			f.originalGroup = f.group;
			f.group = r.l("group_id", f.group);
			f.time = Store.now();
			return ok("friend", friendEntry(f));
		}
		unfriend(me, fid);
		User other = db.users.get(fid);
		if (other != null) {
			unfriend(other, me.id);
		}
		return ok();
	}

	Object blacklist() {
		long id = r.l("friend_id", -1);
		User other = db.users.get(id);
		if (other == null) {
			return err(40404, "用户不存在");
		}
		if (r.method.equals("DELETE")) { // the app's 恢复: off the blacklist, back in the friend's earlier group
			me.blacklist.remove(id);
			Friend f = me.friends.get(id);
			if (f != null) {
				f.status = 0;
				f.group = f.originalGroup;
				f.time = Store.now();
			}
			return ok();
		}
		me.blacklist.add(id);
		unfriend(me, id);
		unfriend(other, me.id);
		return ok();
	}

	Object searchUsers() {
		String key = r.p("key_word");
		List<Object> list = new ArrayList<Object>();
		List<User> found = new ArrayList<User>();
		for (User u : db.users.values()) {
			if (u.id == me.id) {
				continue;
			}
			boolean match = true;
			if (key != null && !key.isEmpty()) {
				match = u.name().contains(key) || u.phone.equals(key) || String.valueOf(u.id).equals(key);
			}
			if (r.has("my_car")) { // the app sends the car's name
				List<String> names = new ArrayList<String>();
				for (Object c : carNames(u.get("my_car"))) {
					names.add((String) ((Map<?, ?>) c).get("n"));
				}
				match &= names.contains(r.p("my_car"));
			}
			if (r.has("love_car")) {
				match &= !Collections.disjoint(ids(u.get("love_car")), ids(r.p("love_car")));
			}
			if (r.has("brand")) {
				Set<String> bs = new LinkedHashSet<String>();
				for (String c : ids(u.get("my_car"))) {
					if (db.cars.containsKey(c)) {
						bs.add(db.cars.get(c)[1]);
					}
				}
				bs.addAll(ids(u.get("brand")));
				match &= !Collections.disjoint(bs, ids(r.p("brand")));
			}
			if (r.has("location")) {
				match &= ids(u.get("location")).contains(r.p("location"));
			}
			if (match) {
				found.add(u);
			}
		}
		for (User u : page(found, r.i("pn", 0))) {
			Map<String, Object> e = brief(u);
			e.put("l", u.get("location"));
			e.put("mc", u.get("my_car"));
			e.put("mcn", carNames(u.get("my_car")));
			e.put("lc", u.get("love_car"));
			e.put("lcn", Json.write(carNames(u.get("love_car"))));
			e.put("bn", Json.write(brandNames(u.get("brand"))));
			e.put("o", "seller".equals(u.role) ? 1 : 0);
			e.put("r", u.get("sign"));
			e.put("bi", u.get("brand"));
			e.put("u", u.id);
			list.add(e);
		}
		return ok("u", list);
	}

	Task addTask(long owner, int type, long other, String message, long group) {
		for (Task t : db.tasks) {
			if (t.owner == owner && t.type == type && t.other == other && t.state == 0) {
				t.message = message;
				t.time = Store.now();
				return t;
			}
		}
		Task t = new Task();
		t.id = db.newId();
		t.owner = owner;
		t.type = type;
		t.other = other;
		t.message = message == null ? "" : message;
		t.group = group;
		t.time = Store.now();
		db.tasks.add(t);
		return t;
	}

	Task openTask(long owner, int type, long other) {
		for (Task t : db.tasks) {
			if (t.owner == owner && t.other == other && t.state == 0 && (type < 0 || t.type == type)) {
				return t;
			}
		}
		return null;
	}

	Object friendRequest() {
		long fid = r.l("friend_id", -1);
		User other = db.users.get(fid);
		if (other == null) {
			return err(40404, "用户不存在");
		}
		if (r.method.equals("POST")) {
			if (isFriend(me, other)) {
				return err(45020, "你们已经是好友了");
			}
			if (other.blacklist.contains(me.id)) {
				return err(45021, "对方拒绝了您的请求");
			}
			addTask(other.id, 1, me.id, r.p("apply_message"), r.l("group_id", 1));
			return ok();
		}
		// PUT: answer a request from friend_id
		Task t = openTask(me.id, 1, fid);
		int status = r.i("status", 1);
		if (t != null) {
			t.state = status == 1 ? 1 : 2;
		}
		if (status == 1) {
			befriend(me, other, r.l("group_id", 1));
			befriend(other, me, t != null ? t.group : 1);
		}
		return ok();
	}

	Object track() {
		long fid = r.l("friend_id", -1);
		if (r.method.equals("GET")) {
			List<Object> list = new ArrayList<Object>();
			for (int i = db.tracks.size() - 1; i >= 0; i--) {
				Map<String, Object> t = db.tracks.get(i);
				if (t.get("uid").equals(me.id) && t.get("fid").equals(fid)) {
					list.add(t);
				}
			}
			return ok("t", page(list, r.i("pn", 0)));
		}
		String text = r.p("track_record");
		if (text == null || text.isEmpty()) {
			return err(40001, "记录不能为空");
		}
		Map<String, Object> t = obj("id", db.newId(), "uid", me.id, "fid", fid, "tr", text, "tt", Store.now());
		db.tracks.add(t);
		return ok("id", t.get("id"));
	}

	Object contacts() {
		for (String phone : ids(r.p("del_c"))) {
			me.contacts.remove(phone);
		}
		List<String> phones = ids(r.p("new_c"));
		List<String> names = ids(r.p("new_n"));
		for (int i = 0; i < phones.size(); i++) {
			String phone = phones.get(i);
			me.contacts.put(phone, i < names.size() ? names.get(i) : "");
			User u = db.userByPhone(phone);
			if (u != null && u.id != me.id && !isFriend(me, u)) {
				addTask(me.id, 5, u.id, me.contacts.get(phone), 1);
			}
		}
		return ok();
	}

	Object nameless() {
		if (r.method.equals("GET")) {
			for (User u : db.users.values()) {
				if (u.id != me.id && u.name().isEmpty() && !me.noticed.contains(u.id)) {
					return ok("user", userInfo(u, me));
				}
			}
			return ok();
		}
		long fid = r.l("reminder_id", -1);
		if (!db.users.containsKey(fid)) {
			return err(40404, "用户不存在");
		}
		me.noticed.add(fid);
		return ok();
	}

	Object recommendedBrands() {
		Map<String, Integer> count = new LinkedHashMap<String, Integer>();
		for (String[] car : db.cars.values()) {
			count.put(car[1], 0);
		}
		for (User u : db.users.values()) {
			for (String c : ids(u.get("my_car"))) {
				String[] car = db.cars.get(c);
				if (car != null && count.containsKey(car[1])) {
					count.put(car[1], count.get(car[1]) + 1);
				}
			}
		}
		List<String> order = new ArrayList<String>(count.keySet());
		Collections.sort(order, (a, b) -> count.get(b) - count.get(a));
		List<Object> b = new ArrayList<Object>();
		for (String id : order) {
			b.add(obj("n", brandName(id), "i", Integer.parseInt(id), "c", count.get(id)));
		}
		return ok("b", b);
	}

	// ------------------------------------------------------------------ to-dos, V, visitors

	Map<String, Object> taskEntry(Task t) {
		User o = db.users.get(t.other);
		return obj("id", t.id, "tt", t.type, "uid", t.other, "fid", t.other, "fn", o == null ? "" : o.name(), "am",
				t.type == 5 ? "" : t.message, "at", t.time, "un", o == null ? "" : o.name(), "up",
				o == null ? "" : o.get("portrait"), "p", t.type == 5 ? t.message : "", "s", t.state, "t", t.time);
	}

	Object taskList(boolean done) {
		List<Object> list = new ArrayList<Object>();
		for (int i = db.tasks.size() - 1; i >= 0; i--) {
			Task t = db.tasks.get(i);
			if (t.owner == me.id && (t.state != 0) == done) {
				list.add(taskEntry(t));
			}
		}
		return ok("t", page(list, r.i("pn", 0)));
	}

	Object resolveTask() {
		long fid = r.l("friend_id", -1);
		int type = r.i("task_type", -1);
		int status = r.i("status", 1);
		Task t = openTask(me.id, type, fid);
		if (t == null) {
			return err(40404, "待办不存在");
		}
		t.state = status == 1 ? 1 : 2;
		return ok();
	}

	/**
	 * The newcomer tasks, one character each (1 done): 0 love car, 1 driving car (my_car), 2 a
	 * question, 3 a friend, 4 reminded a nameless user, 5 sent the card. The marks the app stored
	 * are kept; the ones the data shows are set too.
	 */
	String noviceMark() {
		char[] mark = (me.taskMark + "000000").substring(0, Math.max(6, me.taskMark.length())).toCharArray();
		boolean asked = false;
		for (Post p : db.posts.values()) {
			asked |= p.uid == me.id && !p.deleted && "qa".equals(p.kind);
		}
		boolean friend = false;
		for (Friend f : me.friends.values()) {
			friend |= f.status == 0;
		}
		boolean[] done = { !me.get("love_car").isEmpty(), !me.get("my_car").isEmpty(), asked, friend, !me.noticed.isEmpty() };
		for (int i = 0; i < done.length; i++) {
			if (done[i]) {
				mark[i] = '1';
			}
		}
		me.taskMark = new String(mark);
		return me.taskMark;
	}

	Object completion() {
		int filled = 0;
		for (String k : new String[] { "portrait", "true_name", "sex", "location", "my_car", "love_car", "sign",
				"birthday", "company", "position" }) {
			if (!me.get(k).isEmpty()) {
				filled++;
			}
		}
		return ok("percentage", filled / 10.0);
	}

	Object vip() {
		long fid = r.l("friend_id", -1);
		User other = db.users.get(fid);
		if (other == null) {
			return err(40404, "用户不存在");
		}
		if (r.method.equals("POST")) {
			addTask(other.id, 3, me.id, "求认证个人信息准确，请帮我加v", 1);
			return ok();
		}
		Task t = openTask(me.id, 3, fid);
		int status = r.i("status", 1);
		if (t != null) {
			t.state = status == 1 ? 1 : 2;
		}
		if (status == 1) {
			other.vip = 1;
		}
		return ok();
	}

	Object visitors() {
		Map<Long, Map<String, Object>> latest = new LinkedHashMap<Long, Map<String, Object>>();
		for (int i = db.visits.size() - 1; i >= 0; i--) {
			Map<String, Object> v = db.visits.get(i);
			if (!v.get("_owner").equals(me.id)) {
				continue;
			}
			Long vid = (Long) v.get("_visitor");
			if (!latest.containsKey(vid)) {
				latest.put(vid, v);
			}
		}
		List<Object> list = new ArrayList<Object>();
		for (Map.Entry<Long, Map<String, Object>> e : latest.entrySet()) {
			User u = db.users.get(e.getKey());
			if (u == null) {
				continue;
			}
			list.add(obj("fid", u.id, "fn", u.name(), "p", u.get("portrait"), "r", u.get("sign"), "sex",
					toInt(u.get("sex"), 0), "ln", regionNames(u.get("location")), "cn", carNames(u.get("my_car")), "o",
					"seller".equals(u.role) ? 1 : 0, "bn", brandNames(u.get("brand")), "s", toInt(u.get("sex"), 0),
					"vt", e.getValue().get("vt"), "t", Integer.valueOf(1).equals(e.getValue().get("t")) ? 1 : 0, "v", u.vip));
		}
		return ok("v", page(list, r.i("pn", 0)));
	}

	Object carVisitors() {
		long fid = r.l("friend_id", -1);
		List<Object> cars = new ArrayList<Object>();
		for (int i = db.visits.size() - 1; i >= 0; i--) {
			Map<String, Object> v = db.visits.get(i);
			if (v.get("_owner").equals(me.id) && v.get("_visitor").equals(fid) && v.containsKey("cid")) {
				cars.add(v);
			}
		}
		return ok("cars", cars);
	}

	// ------------------------------------------------------------------ market and cars

	Object marketBrands() {
		Map<String, Object> brands = new LinkedHashMap<String, Object>();
		String city = r.p("city_id");
		for (String b : ids(r.p("brands"))) {
			int n = 0;
			for (User u : db.users.values()) {
				if ("seller".equals(u.role) && ids(u.get("brand")).contains(b) && (city == null || city.isEmpty()
						|| city.equals("0") || ids(u.get("location")).contains(city))) {
					n++;
				}
			}
			brands.put(b, String.valueOf(n));
		}
		return ok("brands", brands);
	}

	Object popular() {
		long dayAgo = Store.now() - 86400;
		int hp = 0;
		for (Map<String, Object> v : db.visits) {
			if (v.get("_owner").equals(me.id) && ((Long) v.get("vt")) > dayAgo) {
				hp = 1;
			}
		}
		return ok("hp", hp);
	}

	Object carModels() {
		String brand = r.p("brand_id");
		List<Object> subs = new ArrayList<Object>();
		Map<String, Object> models = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, String[]> e : db.cars.entrySet()) {
			String[] c = e.getValue();
			if (!c[1].equals(brand)) {
				continue;
			}
			if (!models.containsKey(c[2])) {
				subs.add(c[2]);
				models.put(c[2], new ArrayList<Object>());
			}
			@SuppressWarnings("unchecked")
			List<Object> list = (List<Object>) models.get(c[2]);
			list.add(obj("car_id", e.getKey(), "car_name", c[0], "car_brand_id", c[1], "car_picture_path",
					server.getUrl() + "/files/car_" + e.getKey() + ".png", "car_price", c[3]));
		}
		return ok("car_sub_brand", subs, "car_models", models);
	}

	/** Favourite series, models and dealerships: kept per user under the action. */
	Object carFavors() {
		String key = "_favor" + r.path;
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> v : db.visits) {
			if (v.get("_owner").equals(me.id) && key.equals(v.get("_kind"))) {
				list.add(v);
			}
		}
		return ok("m", page(list, r.i("pn", 0)));
	}

	// ------------------------------------------------------------------ money

	Object bank() {
		if (r.method.equals("GET")) {
			List<Object> b = new ArrayList<Object>();
			for (Map<String, Object> acc : db.banks.values()) {
				if (acc.get("_uid").equals(me.id)) {
					Map<String, Object> e = new LinkedHashMap<String, Object>(acc);
					e.put("bu", ApiServer.encryptForUser(me.id, (String) acc.get("_bu")));
					e.put("bc", ApiServer.encryptForUser(me.id, (String) acc.get("_bc")));
					b.add(e);
				}
			}
			return ok("r", 0.01, "b", b, "coin", me.coins);
		}
		if (r.method.equals("DELETE")) {
			Map<String, Object> acc = db.banks.get(r.l("ubid", -1));
			if (acc == null || !acc.get("_uid").equals(me.id)) {
				return err(40404, "账户不存在");
			}
			db.banks.remove(r.l("ubid", -1));
			return ok();
		}
		if (!checkCode(me.phone, r.p("vcode"))) {
			return err(40012, "验证码错误");
		}
		db.codes.remove(me.phone);
		long ubid = r.has("ubid") ? r.l("ubid", -1) : db.newId();
		Map<String, Object> acc = obj("_uid", me.id, "ubid", ubid, "bid", r.l("bid", 0), "bn", r.p("bn"), "_bu",
				r.p("bu"), "_bc", r.p("bc"), "t", Store.now());
		db.banks.put(ubid, acc);
		return ok("ubid", String.valueOf(ubid));
	}

	Object withdraw() {
		int yuan = r.i("cm", 0);
		if (yuan <= 0) {
			return err(40001, "提现金额不正确");
		}
		if (yuan * 100 > me.coins) {
			return err(46001, "提现金额超过账户余额");
		}
		Map<String, Object> order = obj("_uid", me.id, "id", db.newId(), "bn", r.p("bn"), "bid", r.p("bid"), "bu",
				r.p("bu"), "bc", r.p("bc"), "cm", yuan, "rm", r.p("rm"), "cc", r.p("cc"), "cr", r.p("cr"), "t",
				Store.now());
		db.orders.add(order);
		reward(me, -yuan * 100, "提现", "提现" + yuan + "元");
		return ok("id", order.get("id"));
	}

	// ------------------------------------------------------------------ posts

	String kindOf(String path) {
		String[] parts = path.split("/");
		return parts.length > 2 ? parts[2] : "qa";
	}

	Object post() {
		if (r.method.equals("DELETE")) {
			Post p = db.posts.get(r.has("msg_id") ? r.l("msg_id", -1) : r.id(-1));
			if (p == null || p.deleted) {
				return err(41040, "动态已被删除");
			}
			if (p.uid != me.id) {
				return err(40300, "只能删除自己的动态");
			}
			p.deleted = true;
			return ok();
		}
		String content = r.p("content");
		if ((content == null || content.isEmpty()) && !r.has("images")) {
			return err(40001, "内容不能为空");
		}
		int reward = r.i("reward", 0);
		if (reward > me.coins) {
			return err(46001, "余额不足");
		}
		Post p = new Post();
		p.id = db.newId();
		p.kind = kindOf(r.path);
		p.uid = me.id;
		p.content = content == null ? "" : content;
		p.images = r.has("images") ? r.p("images") : "";
		p.cityId = r.has("city_id") ? r.p("city_id") : "";
		p.brands = r.has("brands") ? r.p("brands") : "";
		p.cars = r.has("cars") ? r.p("cars") : "";
		p.cid = r.has("cid") ? r.p("cid") : "";
		p.bid = r.has("bid") ? r.p("bid") : "";
		p.phone = r.has("phone") ? r.p("phone") : "";
		p.reward = Math.max(0, reward);
		p.time = Store.now();
		db.posts.put(p.id, p);
		if (p.reward > 0) {
			reward(me, -p.reward, "悬赏提问", p.content);
			db.rewards.get(db.rewards.size() - 1).put("id", p.id); // the app opens this record's id as the question's
		}
		return ok("id", p.id);
	}

	int commentCount(long msgId) {
		int n = 0;
		for (Comment c : db.comments.values()) {
			if (c.msgId == msgId) {
				n++;
			}
		}
		return n;
	}

	Map<String, Object> postEntry(Post p) {
		return obj("id", p.id, "uid", p.uid, "c", p.content, "i", p.images, "cn", regionNames(p.cityId), "de", 1,
				"ir", p.resolved ? 1 : 0, "p", p.phone, "t", p.time, "rw", p.reward, "sid", p.sharedFrom, "cs",
				ids(p.cars), "hp", p.praises.contains(me.id) ? 1 : 0, "pc", p.praises.size(), "f",
				me.favors.contains(p.id) ? 1 : 0);
	}

	Object postList() {
		String path = r.path;
		List<Post> all = new ArrayList<Post>();
		Set<Long> involved = new LinkedHashSet<Long>();
		for (Comment c : db.comments.values()) {
			if (c.uid == me.id) {
				involved.add(c.msgId);
			}
		}
		for (Post p : db.posts.values()) {
			if (p.deleted || !"qa".equals(p.kind)) {
				continue;
			}
			boolean in;
			switch (path) {
			case "/msg/qa/search":
				String key = r.has("key_word") ? r.p("key_word") : "";
				in = p.content.contains(key) || carNamesText(p.cars).contains(key);
				break;
			case "/msg/qa/2.0/favor":
				in = me.favors.contains(p.id);
				break;
			case "/mine/2.0/qa":
				in = p.uid == (r.pathId == null ? me.id : r.id(-1));
				break;
			case "/msg/qa/2.0/involved":
				in = involved.contains(p.id);
				break;
			case "/msg/car/qa":
				in = (r.has("cid") && ids(p.cars).contains(r.p("cid")))
						|| (r.has("bid") && ids(p.brands).contains(r.p("bid")))
						|| (!r.has("cid") && !r.has("bid"));
				break;
			default:
				// the question stream; rt 1 unresolved, 2 resolved, anything else all
				int rt = r.i("rt", 0);
				in = rt == 1 ? !p.resolved : rt == 2 ? p.resolved : true;
				break;
			}
			if (in) {
				all.add(p);
			}
		}
		Collections.reverse(all); // newest first
		List<Post> shown;
		if (path.equals("/msg/2.0/qa")) {
			long before = r.l("msg_id", 0);
			shown = new ArrayList<Post>();
			for (Post p : all) {
				if ((before <= 0 || p.id < before) && shown.size() < ApiServer.PAGE) {
					shown.add(p);
				}
			}
		} else {
			shown = page(all, r.i("pn", 0));
		}
		List<Object> m = new ArrayList<Object>();
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		Map<String, Object> sCounts = new LinkedHashMap<String, Object>();
		Map<String, Object> cCounts = new LinkedHashMap<String, Object>();
		Map<String, Object> cars = new LinkedHashMap<String, Object>();
		Map<String, Object> res = new LinkedHashMap<String, Object>();
		for (Post p : shown) {
			m.add(postEntry(p));
			addUser(u, p.uid);
			sCounts.put(String.valueOf(p.id), p.shareCount);
			cCounts.put(String.valueOf(p.id), commentCount(p.id));
			for (String c : ids(p.cars)) {
				String[] car = db.cars.get(c);
				cars.put(c, car == null ? c : car[0]);
			}
			Comment a = p.resolvedComment > 0 ? db.comments.get(p.resolvedComment) : null;
			if (a != null) {
				addUser(u, a.uid);
				if (a.replyUid > 0) {
					addUser(u, a.replyUid);
				}
				res.put(String.valueOf(p.id), obj("c", a.content, "cid", a.id, "uid", a.uid, "hp",
						a.praises.contains(me.id) ? 1 : 0, "pc", a.praises.size(), "t", a.time, "rid", a.replyUid));
			}
		}
		return ok("m", m, "u", u, "s_counts", sCounts, "c_counts", cCounts, "cars", cars, "res", res);
	}

	String carNamesText(String csv) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids(csv)) {
			String[] c = db.cars.get(id);
			if (c != null) {
				sb.append(c[0]).append(' ');
			}
		}
		return sb.toString();
	}

	void addUser(Map<String, Object> u, long uid) {
		User x = db.users.get(uid);
		if (x != null) {
			u.put(String.valueOf(uid), brief(x));
		} else {
			u.put(String.valueOf(uid), obj("uid", uid, "un", "", "pr", "", "s", 0, "v", 0, "cv", 0, "is", 0, "car",
					new ArrayList<Object>()));
		}
	}

	/** /share/2.0/qa/{id}: one question as the share parser reads it. */
	Object sharedPost() {
		Post p = db.posts.get(r.id(-1));
		if (p == null || p.deleted) {
			return err(41040, "动态已被删除");
		}
		me = caller();
		User author = db.users.get(p.uid);
		Map<String, Object> msg = author != null ? brief(author) : obj("uid", p.uid);
		msg.putAll(obj("id", p.id, "sid", p.sharedFrom, "c", p.content, "i", p.images, "sc", p.shareCount, "cc",
				commentCount(p.id), "cn", regionNames(p.cityId), "t", p.time, "ir", p.resolved ? 1 : 0, "rw", p.reward,
				"p", author == null ? "" : author.get("portrait")));
		Map<String, Object> cars = new LinkedHashMap<String, Object>();
		for (String c : ids(p.cars)) {
			cars.put(c, db.cars.containsKey(c) ? db.cars.get(c)[0] : c);
		}
		msg.put("cars", cars);
		Comment a = p.resolvedComment > 0 ? db.comments.get(p.resolvedComment) : null;
		if (a != null) {
			User au = db.users.get(a.uid);
			Map<String, Object> resObj = au != null ? brief(au) : new LinkedHashMap<String, Object>();
			resObj.putAll(obj("c", a.content, "cid", a.id, "uid", a.uid, "pc", a.praises.size(), "t", a.time, "rid",
					a.replyUid, "rp", a.replyName, "hp", me != null && a.praises.contains(me.id) ? 1 : 0));
			msg.put("res", resObj);
		}
		return ok("msg", msg);
	}

	Object comment() {
		String kind = kindOf(r.path);
		if (r.method.equals("GET")) {
			long msgId = r.pathId != null ? r.id(-1) : r.l("msg_id", -1);
			List<Comment> all = new ArrayList<Comment>();
			for (Comment c : db.comments.values()) {
				if (c.msgId == msgId) {
					all.add(c);
				}
			}
			List<Object> com = new ArrayList<Object>();
			for (Comment c : page(all, r.i("pn", 0))) {
				User u = db.users.get(c.uid);
				com.add(obj("cid", c.id, "uid", c.uid, "c", c.content, "n", u == null ? "" : u.name(), "pr",
						u == null ? "" : u.get("portrait"), "car", Json.write(u == null ? new ArrayList<Object>()
								: carNames(u.get("my_car"))), "rp", c.replyName, "rid", c.replyUid, "ir",
						c.adopted ? 1 : 0, "is", u != null && "seller".equals(u.role) ? 1 : 0, "hp",
						c.praises.contains(me.id) ? 1 : 0, "pc", c.praises.size(), "b",
						u == null ? new ArrayList<Object>() : brandNames(u.get("brand")), "cv",
						u == null ? 0 : ownerCertified(u), "v", u == null ? 0 : u.vip, "t", c.time, "s",
						u == null ? 0 : toInt(u.get("sex"), 0), "sv", 0));
			}
			return ok("com", com);
		}
		long msgId = r.has("msg_id") ? r.l("msg_id", -1) : r.id(-1);
		Post p = db.posts.get(msgId);
		if (r.method.equals("DELETE")) {
			Comment c = db.comments.get(r.l("com_id", -1));
			if (c == null) {
				return err(40404, "评论不存在");
			}
			if (c.uid != me.id && (p == null || p.uid != me.id)) {
				return err(40300, "只能删除自己的评论");
			}
			db.comments.remove(c.id);
			return ok();
		}
		if (p == null || p.deleted) {
			return err(41040, "动态已被删除");
		}
		if (r.method.equals("PUT")) {
			// adopt an answer: the question is resolved and its reward goes to the answer's author
			Comment c = db.comments.get(r.l("com_id", -1));
			if (c == null || c.msgId != p.id) {
				return err(40404, "评论不存在");
			}
			if (p.uid != me.id) {
				return err(40300, "只有提问者可以采纳");
			}
			if (p.resolved) {
				return err(45030, "该问题已采纳过答案");
			}
			p.resolved = true;
			p.resolvedComment = c.id;
			c.adopted = true;
			User author = db.users.get(c.uid);
			if (author != null && p.reward > 0) {
				reward(author, p.reward, "回答被采纳", p.content);
			}
			return ok();
		}
		String content = r.p("content");
		if (content == null || content.isEmpty()) {
			return err(40001, "评论不能为空");
		}
		Comment c = new Comment();
		c.id = db.newId();
		c.msgId = p.id;
		c.uid = me.id;
		c.content = content;
		c.replyUid = r.l("reply_id", 0);
		c.replyCom = r.l("reply_com", 0);
		c.replyName = r.has("reply_name") ? r.p("reply_name") : "";
		c.anony = "anony".equals(kind) || is(r.p("reply_anony"), "1");
		c.time = Store.now();
		db.comments.put(c.id, c);
		return ok("id", c.id);
	}

	Object praise() {
		long comId = r.l("com_id", -1);
		Set<Long> praises;
		if (comId > 0) {
			Comment c = db.comments.get(comId);
			if (c == null) {
				return err(40404, "评论不存在");
			}
			praises = c.praises;
		} else {
			Post p = db.posts.get(r.has("msg_id") ? r.l("msg_id", -1) : r.id(-1));
			if (p == null || p.deleted) {
				return err(41040, "动态已被删除");
			}
			praises = p.praises;
		}
		if (r.method.equals("DELETE")) {
			praises.remove(me.id);
		} else {
			praises.add(me.id);
		}
		return ok("pc", praises.size());
	}

	Object favor() {
		long id = r.l("msg_id", -1);
		if (r.method.equals("DELETE")) {
			me.favors.remove(id);
			return ok();
		}
		Post p = db.posts.get(id);
		if (p == null || p.deleted) {
			return err(41040, "动态已被删除");
		}
		if (!me.favors.add(id)) {
			return err(45040, "已经收藏过了");
		}
		return ok();
	}

	Object report() {
		String msgId = r.p("msg_id");
		String comId = r.p("com_id");
		for (Map<String, Object> rep : db.reports) {
			if (rep.get("_uid").equals(me.id) && is(msgId, (String) rep.get("msg_id"))
					&& is(String.valueOf(comId), String.valueOf(rep.get("com_id")))) {
				return err(45043, "您已经举报过了");
			}
		}
		db.reports.add(obj("_uid", me.id, "msg_id", msgId, "com_id", comId, "type_id", r.p("type_id"), "reason",
				r.p("reason"), "t", Store.now()));
		return ok();
	}

	Object share() {
		Post p = db.posts.get(r.l("msg_id", -1));
		if (p == null || p.deleted) {
			return err(41040, "动态已被删除");
		}
		p.shareCount++;
		db.shares.add(obj("_uid", me.id, "msg_id", p.id, "share_to", r.p("share_to"), "t", Store.now()));
		reward(me, 5, "分享问答", p.content);
		return ok("coin", me.coins);
	}

	/** Replies to my questions and to my comments, newest first; tm is the time of this reply. */
	Object remind() {
		List<Object> list = new ArrayList<Object>();
		List<Comment> all = new ArrayList<Comment>(db.comments.values());
		Collections.reverse(all);
		for (Comment c : all) {
			Post p = db.posts.get(c.msgId);
			if (p == null || c.uid == me.id) {
				continue;
			}
			boolean toMe = p.uid == me.id || c.replyUid == me.id;
			if (!toMe) {
				continue;
			}
			User u = db.users.get(c.uid);
			list.add(obj("id", c.id, "c", c.content, "rt", c.replyUid == me.id ? 1 : 0, "p",
					u == null ? "" : u.get("portrait"), "m", p.id, "s", u == null ? 0 : toInt(u.get("sex"), 0), "r",
					p.content, "t", c.time, "n", u == null ? "" : u.name(), "type", 0));
		}
		return ok("r", page(list, r.i("pn", 0)), "tm", Store.now());
	}

	Object circleNew() {
		Map<String, Object> n = new LinkedHashMap<String, Object>();
		n.put("qn", newer("qa", r.l("qid", 0)));
		n.put("an", newer("anony", r.l("aid", 0)));
		n.put("rn", newer("real", r.l("rid", 0)));
		n.put("ccn", newer("clan", r.l("clan_city_mid", 0)));
		n.put("cbn", newer("clan", r.l("clan_brand_mid", 0)));
		return ok("n", n);
	}

	int newer(String kind, long lastId) {
		for (Post p : db.posts.values()) {
			if (!p.deleted && kind.equals(p.kind) && p.id > lastId && p.uid != me.id) {
				return 1;
			}
		}
		return 0;
	}

	// ------------------------------------------------------------------ other hosts

	String currentVersion() {
		String v = server.getVersion();
		if (v == null) {
			v = r.header("client-ver");
		}
		return v == null ? "" : v;
	}

	Object version() {
		String v = currentVersion();
		return ok("version", obj("version", v, "force_update", 0, "version_description", "新版本" + v,
				"download_url", server.getUrl() + "/download/youche.apk"));
	}

	/**
	 * Any non-empty code with an appid gets a token here, and one code always maps to one openid.
	 * The WeChat API also requires the secret and grant_type and accepts each code only once.
	 */
	Object wxToken() {
		String code = r.p("code");
		if (code == null || code.isEmpty() || r.p("appid") == null) {
			return obj("errcode", 40029, "errmsg", "invalid code");
		}
		String openid = "o" + ApiServer.md5(r.p("appid") + ":" + code).substring(0, 27);
		String token = ApiServer.md5(openid + System.nanoTime());
		db.codes.put("wx:" + token, openid);
		return obj("access_token", token, "expires_in", 7200, "refresh_token", ApiServer.md5(token), "openid",
				openid, "scope", "snsapi_userinfo");
	}

	/**
	 * Answers only for tokens issued by wxToken, with a nickname made from the openid and a fixed
	 * sex and country, where WeChat returns the user's own profile.
	 */
	Object wxUser() {
		String openid = db.codes.get("wx:" + r.p("access_token"));
		if (openid == null || !openid.equals(r.p("openid"))) {
			return obj("errcode", 40001, "errmsg", "invalid credential");
		}
		return obj("openid", openid, "nickname", "微信用户" + openid.substring(openid.length() - 4), "sex", 1,
				"province", "", "city", "", "country", "CN", "headimgurl",
				server.getUrl() + "/files/wx_" + openid + ".png", "unionid", openid);
	}

	Object phoneArea() {
		String mobile = r.p("mobile");
		String[] area = mobile != null && mobile.length() >= 7 ? db.phoneAreas.get(mobile.substring(0, 7)) : null;
		String province = area == null ? null : db.regionByName("", area[0]);
		String city = province == null ? null : db.regionByName(province, area[1]);
		String county = city == null ? null : db.regionByName(city, area[2]);
		if (county == null) {
			return obj("status", 0, "msg", "未知归属地");
		}
		return obj("status", 1, "province", province, "city", city, "area", county, "provincename",
				db.regions.get(province), "cityname", db.regions.get(city), "areaname", db.regions.get(county));
	}

	Object upload() {
		if (r.fileBytes == null || r.fileBytes.length == 0) {
			return err(40001, "没有文件");
		}
		String ext = "";
		String name = r.fileName;
		if (name != null && name.lastIndexOf('.') >= 0) {
			ext = name.substring(name.lastIndexOf('.')).replaceAll("[^A-Za-z0-9.]", "");
		} else if (r.fileType != null && r.fileType.startsWith("image/")) {
			ext = "." + r.fileType.substring(6).replaceAll("[^A-Za-z0-9]", "");
		}
		String stored = db.newId() + ext;
		db.files.put(stored, new FileData(r.fileBytes, r.fileType != null ? r.fileType : guessType(ext)));
		// the stored path, which the app joins to its picture host (ImageHelper.imageHost)
		return ok("url", "/files/" + stored);
	}

	static String guessType(String ext) {
		switch (ext.toLowerCase()) {
		case ".png":
			return "image/png";
		case ".jpg":
		case ".jpeg":
			return "image/jpeg";
		case ".gif":
			return "image/gif";
		default:
			return "application/octet-stream";
		}
	}
}
