package com.sydenex.youche.server;

import com.sydenex.youche.server.Store.Comment;
import com.sydenex.youche.server.Store.FileData;
import com.sydenex.youche.server.Store.Post;
import com.sydenex.youche.server.Store.User;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's own server (the real one cannot be had): the web pages the app opens in
 * its WebViews (market, car shops, rules, shared cards, the information pages) built from the
 * stored data, and the small pictures the replies point at (brand logos, car pictures, WeChat
 * heads, the share logo).
 */
final class Pages {

	private final ApiServer server;
	private final Store db;

	Pages(ApiServer server, Store db) {
		this.server = server;
		this.db = db;
	}

	/** The page or picture for this request, or null when the path is none of them. */
	FileData serve(ApiServer.Req r, User viewer) {
		String p = r.path;
		if (p.startsWith("/files/") && p.endsWith(".png")) {
			return png(p.substring(7));
		}
		if (p.equals("/12gang/images/public/logo.png")) {
			return png("logo");
		}
		if (p.equals("/market/carshop") && r.pathId != null) {
			User seller = db.users.get(r.id(-1));
			if (seller == null) {
				return null;
			}
			if (viewer != null && viewer.id != seller.id) {
				db.visits.add(Json.obj("_owner", seller.id, "_visitor", viewer.id, "vt", Store.now(), "t", 1));
			}
			return html(seller.name() + "的车行", "<p>" + esc(seller.get("company")) + "</p><p>"
					+ esc(seller.get("company_address")) + "</p><p>主营：" + esc(brands(seller.get("brand"))) + "</p>");
		}
		if (p.equals("/market") || p.equals("/market/carshop") || p.startsWith("/market/salers")) {
			String key = r.p("key_word");
			StringBuilder sb = new StringBuilder("<ul>");
			for (User u : db.users.values()) {
				if ("seller".equals(u.role) && (key == null || u.name().contains(key) || u.get("company").contains(key))) {
					sb.append("<li><a href=\"/market/carshop/").append(u.id).append("\">").append(esc(u.name()))
							.append("</a> ").append(esc(u.get("company"))).append(" ")
							.append(esc(brands(u.get("brand")))).append("</li>");
				}
			}
			return html("车市", sb.append("</ul>").toString());
		}
		if (p.equals("/market/car")) {
			String[] car = db.cars.get(r.p("car_id"));
			return car == null ? null : html(car[0], "<p>" + esc(car[2]) + "</p><p>指导价：" + esc(car[3]) + "</p>");
		}
		if (p.equals("/index/guize")) {
			return html("规则", "<p>填写邀请码：双方各得100文</p><p>分享问答：得5文</p><p>回答被采纳：得到提问者的悬赏</p>"
					+ "<p>提现：100文兑换1元</p>");
		}
		if (p.equals("/share/card") && r.pathId != null) {
			User u = db.users.get(r.id(-1));
			return u == null ? null : html(u.name() + "的名片", "<p>" + esc(u.get("company")) + " "
					+ esc(u.get("position")) + "</p><p>" + esc(u.get("sign")) + "</p>");
		}
		if (p.matches("/news/\\d+\\.html")) {
			// one item of the news pages: the question and its answers
			Post post = db.posts.get(Long.parseLong(p.replaceAll("\\D", "")));
			if (post == null || post.deleted) {
				return null;
			}
			StringBuilder sb = new StringBuilder("<ul>");
			for (Comment c : db.comments.values()) {
				if (c.msgId == post.id) {
					sb.append("<li>").append(esc(c.content)).append("</li>");
				}
			}
			return html(post.content, sb.append("</ul>").toString());
		}
		if (p.equals("/") || p.endsWith(".html")) {
			// the news pages (ApplicationController.homeUrl, newsUrl, ...): the stored questions, newest first
			List<Post> posts = new ArrayList<Post>(db.posts.values());
			Collections.reverse(posts);
			StringBuilder sb = new StringBuilder("<ul>");
			for (Post post : posts) {
				if (!post.deleted) {
					sb.append("<li><a href=\"/news/").append(post.id).append(".html\">").append(esc(post.content)).append("</a></li>");
				}
			}
			return html("资讯", sb.append("</ul>").toString());
		}
		return null;
	}

	private String brands(String csv) {
		StringBuilder sb = new StringBuilder();
		for (String id : Actions.ids(csv)) {
			if (db.brands.containsKey(id)) {
				sb.append(sb.length() == 0 ? "" : "、").append(db.brands.get(id));
			}
		}
		return sb.toString();
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static FileData html(String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
				+ "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
		return new FileData(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
	}

	/** A 24x24 solid PNG whose colour comes from the name, so different pictures look different. */
	static FileData png(String name) {
		int h = name.hashCode();
		int red = 64 + (h & 0x7f), green = 64 + ((h >> 8) & 0x7f), blue = 64 + ((h >> 16) & 0x7f);
		int size = 24;
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < size; y++) {
				raw.write(0);
				for (int x = 0; x < size; x++) {
					raw.write(red);
					raw.write(green);
					raw.write(blue);
				}
			}
			Deflater deflater = new Deflater();
			deflater.setInput(raw.toByteArray());
			deflater.finish();
			byte[] buf = new byte[4096];
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			while (!deflater.finished()) {
				z.write(buf, 0, deflater.deflate(buf));
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			d.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream i = new DataOutputStream(ihdr);
			i.writeInt(size);
			i.writeInt(size);
			i.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(d, "IHDR", ihdr.toByteArray());
			chunk(d, "IDAT", z.toByteArray());
			chunk(d, "IEND", new byte[0]);
			return new FileData(out.toByteArray(), "image/png");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		d.writeInt(data.length);
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
