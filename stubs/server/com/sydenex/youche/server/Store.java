package com.sydenex.youche.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's own server (the real one cannot be had): the in-memory data of
 * {@link ApiServer}. Public so that a test can read what the app stored.
 */
public class Store {

	final ApiServer server;
	long nextUserId = 1000000001L; // ten digits: AesDecryptor keys on the id's last ten characters
	long nextId = 1;

	public final Map<Long, User> users = new LinkedHashMap<Long, User>();
	final Map<String, Long> tokens = new HashMap<String, Long>();
	final Map<String, String> codes = new HashMap<String, String>();
	public final Map<Long, Post> posts = new LinkedHashMap<Long, Post>();
	public final Map<Long, Comment> comments = new LinkedHashMap<Long, Comment>();
	public final List<Task> tasks = new ArrayList<Task>();
	public final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
	public final List<Map<String, Object>> shares = new ArrayList<Map<String, Object>>();
	public final List<Map<String, Object>> tracks = new ArrayList<Map<String, Object>>();
	public final List<Map<String, Object>> visits = new ArrayList<Map<String, Object>>();
	public final List<Map<String, Object>> rewards = new ArrayList<Map<String, Object>>();
	public final Map<Long, Map<String, Object>> banks = new LinkedHashMap<Long, Map<String, Object>>();
	public final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
	public final List<Map<String, Object>> pushBindings = new ArrayList<Map<String, Object>>();
	/** chat group id -> member user ids */
	public final Map<String, Set<Long>> groups = new LinkedHashMap<String, Set<Long>>();
	final Map<String, FileData> files = new HashMap<String, FileData>();
	/** brand id -> name, from the app's assets/brand_data.json (the ids the app shows and sends) */
	final Map<String, String> brands = new LinkedHashMap<String, String>();
	/** car model id -> {name, brand id, sub-brand, price} */
	final Map<String, String[]> cars = new LinkedHashMap<String, String[]>();
	/** region id -> name (provinces, cities and counties) */
	final Map<String, String> regions = new LinkedHashMap<String, String>();
	/** parent region id ("" for the provinces) -> child ids */
	final Map<String, List<String>> regionChildren = new LinkedHashMap<String, List<String>>();
	/** phone prefix (7 digits) -> province, city, county names */
	final Map<String, String[]> phoneAreas = new LinkedHashMap<String, String[]>();

	/**
	 * The built-in car catalogue: model id, name, brand name (its id comes from the assets),
	 * sub-brand, guide price.
	 */
	private static final String[][] CATALOGUE = { { "101", "奥迪A4L", "奥迪", "一汽-大众奥迪", "27.28-40.08万" },
			{ "102", "奥迪A6L", "奥迪", "一汽-大众奥迪", "35.80-74.60万" }, { "103", "奥迪Q5", "奥迪", "一汽-大众奥迪", "35.98-55.28万" },
			{ "201", "宝马3系", "宝马", "华晨宝马", "28.60-48.50万" }, { "202", "宝马5系", "宝马", "华晨宝马", "43.56-72.80万" },
			{ "203", "宝马X5", "宝马", "宝马(进口)", "75.80-105.80万" }, { "301", "奔驰C级", "奔驰", "北京奔驰", "31.28-43.80万" },
			{ "302", "奔驰E级", "奔驰", "北京奔驰", "42.28-67.80万" }, { "401", "朗逸", "大众", "上汽大众", "11.29-17.29万" },
			{ "402", "帕萨特", "大众", "上汽大众", "18.69-31.99万" }, { "403", "速腾", "大众", "一汽-大众", "13.18-19.68万" },
			{ "501", "卡罗拉", "丰田", "一汽丰田", "11.38-17.58万" }, { "502", "凯美瑞", "丰田", "广汽丰田", "17.98-32.98万" },
			{ "601", "雅阁", "本田", "广汽本田", "16.98-25.98万" }, { "602", "思域", "本田", "东风本田", "11.59-15.49万" },
			{ "701", "君威", "别克", "上汽通用别克", "16.99-25.99万" }, { "702", "英朗", "别克", "上汽通用别克", "10.99-15.99万" },
			{ "801", "轩逸", "日产", "东风日产", "9.98-16.98万" }, { "802", "天籁", "日产", "东风日产", "17.98-33.98万" } };

	Store(ApiServer server) {
		this.server = server;
		File assets = new File(System.getProperty("youche.assets", "src/main/assets"));
		if (!loadBrands(new File(assets, "brand_data.json"))) {
			server.log("no brands: cannot read " + new File(assets, "brand_data.json").getAbsolutePath());
		}
		for (String[] c : CATALOGUE) {
			String brandId = brandIdOf(c[2]);
			if (brandId != null) {
				cars.put(c[0], new String[] { c[1], brandId, c[3], c[4] });
			}
		}
		if (!loadRegions(assets)) {
			server.log("no regions: cannot read the region files in " + assets.getAbsolutePath());
		}
		phoneAreas.put("1380013", new String[] { "北京", "北京", "东城" });
		phoneAreas.put("1390021", new String[] { "上海", "上海", "黄浦" });
		phoneAreas.put("1380020", new String[] { "广东", "广州", "天河" });
		phoneAreas.put("1390755", new String[] { "广东", "深圳", "南山" });
	}

	String brandIdOf(String name) {
		for (Map.Entry<String, String> b : brands.entrySet()) {
			if (b.getValue().equals(name)) {
				return b.getKey();
			}
		}
		return null;
	}

	private void addRegion(String parent, String id, String name) {
		regions.put(id, name);
		List<String> children = regionChildren.get(parent);
		if (children == null) {
			children = new ArrayList<String>();
			regionChildren.put(parent, children);
		}
		children.add(id);
	}

	/** The child of parent whose name starts with the given name ("广州" finds "广州市"), or null. */
	String regionByName(String parent, String name) {
		List<String> children = regionChildren.get(parent);
		if (children != null) {
			for (String id : children) {
				if (regions.get(id).startsWith(name)) {
					return id;
				}
			}
		}
		return null;
	}

	private static String read(File f) {
		try {
			return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}

	/** assets/brand_data.json: {"A": [[id, name, logo], ...], ...}. */
	private boolean loadBrands(File f) {
		String text = read(f);
		if (text == null) {
			return false;
		}
		try {
			Map<?, ?> letters = (Map<?, ?>) Json.parse(text);
			for (Object list : letters.values()) {
				for (Object entry : (List<?>) list) {
					List<?> b = (List<?>) entry;
					if (b.size() == 3) {
						brands.put(String.valueOf(b.get(0)), String.valueOf(b.get(1)));
					}
				}
			}
			return !brands.isEmpty();
		} catch (RuntimeException e) {
			server.log("cannot read " + f + ": " + e);
			brands.clear();
			return false;
		}
	}

	/** assets/provinces_data.json [[id, name]...], cities_data.json and counties_data.json {parent: [[id, name]...]}. */
	private boolean loadRegions(File dir) {
		String provinces = read(new File(dir, "provinces_data.json"));
		if (provinces == null) {
			return false;
		}
		try {
			for (Object o : (List<?>) Json.parse(provinces)) {
				List<?> p = (List<?>) o;
				addRegion("", String.valueOf(p.get(0)), String.valueOf(p.get(1)));
			}
			for (String file : new String[] { "cities_data.json", "counties_data.json" }) {
				String text = read(new File(dir, file));
				if (text == null) {
					continue;
				}
				for (Map.Entry<?, ?> e : ((Map<?, ?>) Json.parse(text)).entrySet()) {
					for (Object o : (List<?>) e.getValue()) {
						List<?> p = (List<?>) o;
						addRegion(String.valueOf(e.getKey()), String.valueOf(p.get(0)), String.valueOf(p.get(1)));
					}
				}
			}
			return true;
		} catch (RuntimeException e) {
			server.log("cannot read the region assets: " + e);
			regions.clear();
			regionChildren.clear();
			return false;
		}
	}

	long newId() {
		return nextId++;
	}

	public User userByPhone(String phone) {
		if (phone == null || phone.isEmpty()) {
			return null;
		}
		for (User u : users.values()) {
			if (phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	User userByInvite(String code) {
		for (User u : users.values()) {
			if (code.equalsIgnoreCase(u.inviteCode)) {
				return u;
			}
		}
		return null;
	}

	User userByThird(String type, String openId) {
		for (User u : users.values()) {
			if (openId != null && openId.equals(u.thirdAuth.get(type))) {
				return u;
			}
		}
		return null;
	}

	User newUser() {
		User u = new User();
		u.id = nextUserId++;
		u.registerTime = now();
		u.inviteCode = Long.toString(u.id * 7 + 12345, 36).toUpperCase();
		users.put(u.id, u);
		return u;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** A stored file (upload or update package). */
	static final class FileData {
		final byte[] bytes;
		final String type;

		FileData(byte[] bytes, String type) {
			this.bytes = bytes;
			this.type = type == null ? "application/octet-stream" : type;
		}
	}

	/** One account. Profile fields are kept in {@link #info} as the app sent them. */
	public static final class User {
		public long id;
		public String phone = "";
		public String pwd = "";
		public String role = "buyer";
		public String inviteCode;
		public Long invitedBy;
		public int coins;
		public int vip;
		public String taskMark = "000000";
		public long registerTime;
		public int contact = 2;
		public String imei = "";
		public String latitude = "";
		public String longitude = "";
		public final Map<String, String> info = new LinkedHashMap<String, String>();
		/** auth type ("1" QQ, "2" WeChat, "3" Weibo) -> open id */
		public final Map<String, String> thirdAuth = new LinkedHashMap<String, String>();
		public final Map<String, String> thirdName = new LinkedHashMap<String, String>();
		public final Map<Long, Friend> friends = new LinkedHashMap<Long, Friend>();
		public final Set<Long> blacklist = new LinkedHashSet<Long>();
		public final Set<Long> strangers = new LinkedHashSet<Long>();
		/** "type:id" of chats whose messages do not alert */
		public final Set<String> chatMuted = new LinkedHashSet<String>();
		public final Set<Long> favors = new LinkedHashSet<Long>();
		public final Set<Long> noticed = new LinkedHashSet<Long>();
		/** phone -> name of the address-book entries the user uploaded */
		public final Map<String, String> contacts = new LinkedHashMap<String, String>();
		public Map<String, String> ownerCert;
		public Map<String, String> sellerCert;
		/** the reviewer's verdict on a submitted certification ("seller", "owner"): 2 approved, 0 refused; none: 1 reviewing */
		public final Map<String, Integer> reviewed = new LinkedHashMap<String, Integer>();
		public long lastFriendChange;

		public String name() {
			String n = info.get("true_name");
			return n == null ? "" : n;
		}

		public String get(String key) {
			String v = info.get(key);
			return v == null ? "" : v;
		}
	}

	/** This user's view of a friend. status 0 friend, 1 removed. */
	public static final class Friend {
		public long fid;
		public long group = 1;
		public long originalGroup = 1;
		public int status;
		public long time;
	}

	/** A question (qa) or another kind of post (anony, real, clan). */
	public static final class Post {
		public long id;
		public String kind = "qa";
		public long uid;
		public String content = "";
		public String images = "";
		public String cityId = "";
		public String brands = "";
		public String cars = "";
		public String cid = "";
		public String bid = "";
		public String phone = "";
		public int reward;
		public long time;
		public boolean deleted;
		public boolean resolved;
		public long resolvedComment;
		/** id of the post this one shares, 0 for an own post */
		public long sharedFrom;
		public final Set<Long> praises = new LinkedHashSet<Long>();
		public int shareCount;
	}

	public static final class Comment {
		public long id;
		public long msgId;
		public long uid;
		public String content = "";
		public long replyUid;
		public long replyCom;
		public String replyName = "";
		public boolean anony;
		public long time;
		public boolean adopted;
		public final Set<Long> praises = new LinkedHashSet<Long>();
	}

	/**
	 * A to-do of a user: type 1 friend request, 3 request to help add V, 5 a contact joined.
	 * state 0 open, 1 done (accepted), 2 ignored.
	 */
	public static final class Task {
		public long id;
		public long owner;
		public int type;
		public long other;
		public String message = "";
		public long group = 1;
		public long time;
		public int state;
	}
}
