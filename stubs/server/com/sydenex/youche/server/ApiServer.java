package com.sydenex.youche.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's own API server (the real one cannot be had). A small working server on
 * 127.0.0.1 and a free port that keeps its data in memory and answers every action the app sends
 * through network.ApiRequests (siteUrl and serverUrl actions, WeChat's /sns/* calls and the
 * phone-area lookup), file uploads, the files it stores and the update download. Replies carry the
 * fields the app's listeners read and are computed from the stored data and the request.
 */
public class ApiServer {

	/** Page size of every paged list (pn counts pages from 0). */
	static final int PAGE = 10;

	private HttpServer http;
	private final SecureRandom random = new SecureRandom();
	final Store store = new Store(this);

	/** The version /sys/version answers; null answers the version the client reports. */
	private volatile String version;
	/** Clients older than this get 60008 on login; null accepts every version. */
	private volatile String minVersion;

	public ApiServer() {
	}

	public ApiServer(String version) {
		this.version = version;
	}

	public synchronized void start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		http.start();
		log("started at " + getUrl());
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	public String getUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The last SMS code sent to this phone by /user/verification, or null. */
	public String getLastCode(String phone) {
		synchronized (store) {
			return store.codes.get(phone);
		}
	}

	/** Plays the reviewer: approves (state 2) or refuses (0, not certified, as the app reads it) the user's "seller" or "owner" certification. */
	public void review(long userId, String kind, boolean approved) {
		synchronized (store) {
			store.users.get(userId).reviewed.put(kind, approved ? 2 : 0);
		}
	}

	/** Sets the version /sys/version offers (null: the client's own, so no update). */
	public void setVersion(String version) {
		this.version = version;
	}

	/** Sets the lowest client version accepted at login (null: any). */
	public void setMinVersion(String minVersion) {
		this.minVersion = minVersion;
	}

	/** Makes a token unknown, as when it expires; its next request answers 42011. */
	public void expireToken(String token) {
		synchronized (store) {
			store.tokens.remove(token);
		}
	}

	/** Server-side data, for tests that check what the app stored. */
	public Store getStore() {
		return store;
	}

	String getVersion() {
		return version;
	}

	String getMinVersion() {
		return minVersion;
	}

	void log(String line) {
		System.out.println("[ApiServer] " + line);
	}

	String newCode() {
		return String.valueOf(1000 + random.nextInt(9000));
	}

	// ------------------------------------------------------------------ HTTP plumbing

	private void serve(HttpExchange ex) throws IOException {
		try {
			Req r = parse(ex);
			log(r.method + " " + ex.getRequestURI() + " " + r.params);
			Object reply;
			synchronized (store) {
				reply = new Actions(this, store, r).run();
			}
			if (reply instanceof Store.FileData) {
				Store.FileData f = (Store.FileData) reply;
				ex.getResponseHeaders().set("Content-Type", f.type);
				send(ex, 200, f.bytes);
			} else if (reply == null) {
				send(ex, 404, ("{\"status\":404,\"msg\":\"not found\"}").getBytes(StandardCharsets.UTF_8));
			} else {
				String json = Json.write(reply);
				log("-> " + (json.length() > 600 ? json.substring(0, 600) + "..." : json));
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				send(ex, 200, json.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Throwable t) {
			t.printStackTrace(System.out);
			send(ex, 500, ("{\"status\":500,\"msg\":\"" + t + "\"}").getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.method = ex.getRequestMethod().toUpperCase();
		r.headers = ex.getRequestHeaders();
		// a picture is asked for with the app's size suffix (ImageHelper: !small, !default, !nine)
		String path = ex.getRequestURI().getRawPath().replaceFirst("!(small|default|nine)$", "");
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			form(query, r.params);
		}
		byte[] body = readAll(ex.getRequestBody());
		String type = r.headers.getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			multipart(body, type, r);
		} else if (body.length > 0 && (type == null
				|| type.toLowerCase().startsWith("application/x-www-form-urlencoded"))) {
			form(new String(body, StandardCharsets.UTF_8), r.params);
		} else if (body.length > 0) {
			r.fileBytes = body;
			r.fileType = type;
		}
		r.rawPath = path;
		// "/user/info/1000000001" -> action "/user/info" with id; a trailing slash is dropped.
		while (path.length() > 1 && path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		int slash = path.lastIndexOf('/');
		String last = path.substring(slash + 1);
		if (slash > 0 && last.matches("-?\\d+")) {
			r.pathId = last;
			path = path.substring(0, slash);
		}
		r.path = path;
		return r;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void form(String s, Map<String, String> into) {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** Reads the form fields and the first file part of a multipart body. */
	private static void multipart(byte[] body, String type, Req r) {
		int b = type.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int next = indexOf(body, delim, headEnd + 4);
			if (next < 0) {
				break;
			}
			int end = next - 2; // CRLF before the delimiter
			byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
			System.arraycopy(body, headEnd + 4, content, 0, content.length);
			String name = attr(head, "name");
			String filename = attr(head, "filename");
			if (filename != null) {
				if (r.fileBytes == null) {
					r.fileBytes = content;
					r.fileName = filename;
					for (String line : head.split("\r\n")) {
						if (line.toLowerCase().startsWith("content-type:")) {
							r.fileType = line.substring(13).trim();
						}
					}
				}
			} else if (name != null) {
				r.params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int s = i + key.length() + 3;
		int e = head.indexOf('"', s);
		return e < 0 ? null : head.substring(s, e);
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (data[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ------------------------------------------------------------------ helpers for Actions

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : d) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Encrypts a field the way util.AesDecryptor decrypts it: AES/CBC/NoPadding with key and IV
	 * both made of the user id's last 10 characters plus the key string as written in the app's
	 * code, padded with spaces (the app trims), in Base64.
	 */
	static String encryptForUser(long userId, String plain) {
		try {
			String uid = String.valueOf(userId);
			if (uid.length() < 10) {
				return plain;
			}
			String iv = uid.substring(uid.length() - 10) + "SECRET";
			byte[] raw = iv.getBytes("ASCII");
			byte[] data = plain.getBytes(StandardCharsets.UTF_8);
			int len = ((data.length + 15) / 16) * 16;
			if (len == 0) {
				len = 16;
			}
			byte[] padded = new byte[len];
			java.util.Arrays.fill(padded, (byte) ' ');
			System.arraycopy(data, 0, padded, 0, data.length);
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"), new IvParameterSpec(raw));
			return Base64.getEncoder().encodeToString(cipher.doFinal(padded));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A small real zip file, served as the update package. */
	static byte[] updatePackage(String version) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(out);
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(("version " + version + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Compares dotted version strings numerically: "1.10" > "1.9". */
	static int compareVersions(String a, String b) {
		String[] x = a.split("[^0-9]+");
		String[] y = b.split("[^0-9]+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
			long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	/** One parsed request. */
	static final class Req {
		String method;
		String path;
		String rawPath;
		String pathId;
		Headers headers;
		final Map<String, String> params = new LinkedHashMap<String, String>();
		byte[] fileBytes;
		String fileName;
		String fileType;

		String p(String name) {
			String v = params.get(name);
			return v == null ? null : v.trim();
		}

		boolean has(String name) {
			String v = p(name);
			return v != null && !v.isEmpty();
		}

		int i(String name, int def) {
			try {
				return Integer.parseInt(p(name));
			} catch (Exception e) {
				return def;
			}
		}

		long l(String name, long def) {
			try {
				return Long.parseLong(p(name));
			} catch (Exception e) {
				return def;
			}
		}

		long id(long def) {
			try {
				return Long.parseLong(pathId);
			} catch (Exception e) {
				return def;
			}
		}

		String header(String name) {
			return headers == null ? null : headers.getFirst(name);
		}
	}

	public static void main(String[] args) throws Exception {
		ApiServer server = new ApiServer(args.length > 0 ? args[0] : null);
		server.start();
		System.out.println(server.getUrl());
		Thread.currentThread().join();
	}
}
