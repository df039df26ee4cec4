package example.backend;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

/**
 * State of the backend stand-in (see BackendServer): seeded from stubs/backend-seed.json (or the file named by the
 * system property backend.seed), kept in memory, and every reply of api.example and media.example computed from it.
 * The JSON field names are the ones the app's value objects read.
 */
final class Store {
	static final Gson GSON = new Gson();
	static final int PAGE_SIZE = 20;
	static final double EPS = 1e-6;

	static class Entity { String _id; }
	static class Category extends Entity { String name; List<Category> subs; }
	static class Teacher extends Entity { String name, desc, photoPath; }
	static class Lesson extends Entity {
		String lessonName, lessonLong, mainCategoryId, subCategoryId, teacherId, expiredType, desc;
		int clsCount;
		double price, oriPrice, expiredTime;
		transient List<Chapter> chapters;
	}
	static class Chapter extends Entity { String chapterName, lessonId; transient List<Cls> classes; }
	static class Cls extends Entity {
		String name, lessonId, chapterId, expiredType, size, videoLength;
		double price, expiredTime;
		transient long bytes;
	}
	static class Customer extends Entity {
		String mobile, userCode;
		transient String password;
		double balance, validBalance, giftBalance;
		int vip;
		Date vipFrom, vipTo, createTime;
	}
	/** A customer's bill or download-list entry; delete 1 marks it deleted. */
	static class Owned extends Entity { String customerId; int delete; }
	static class Bill extends Owned {
		String lessonId, lessonClsId, chapterId, lessonName, lessonClsName, chapterName, url, size, videoLength;
		int billType;
		Double price;
		double giftPrice, validPrice;
		Date expiredTime, buyTime;
	}
	static class DownloadList extends Owned {
		String lessonId, lessonClsId, billId, lessonName, lessonClsName, url, size, videoLength;
		int billType, listType;
		double price;
		Date createTime, expiredTime;
	}
	static class Comment extends Entity { String lessonClsId, customerId, mobile, content, lessonClsName; Date createTime; }
	static class Feedback extends Entity {
		String content, customerId, customerServiceName, customerServiceId;
		int msgType;
		Date sendTime;
	}
	static class Favorite extends Entity {
		String customerId, lessonClsId, lessonClsName, lessonName, size, videoLength;
		double price;
	}
	static class ConsumeRecord extends Entity {
		String customerId, desc, lessonClsId;
		int type;
		double amount, balance;
		Date consumeTime;
	}
	static class Order extends Entity { String customerId, subject; double amount; boolean paid, credited; }
	static class Version { String pkgName, versionName, url, apkName; int versionCode; }
	static class Seed {
		List<Category> categories;
		List<Teacher> teachers;
		List<Lesson> lessons;
		List<Customer> customers;
		List<Comment> comments;
		List<Feedback> feedbacks;
		Version version;
		double shareGift;
	}

	/** A reply: status, content type and body. */
	static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, String body) {
			this.status = status;
			this.type = type + ";charset=UTF-8";
			this.body = body.getBytes(StandardCharsets.UTF_8);
		}
	}

	final List<Category> categories;
	final Map<String, Teacher> teachers = new LinkedHashMap<>();
	final Map<String, Lesson> lessons = new LinkedHashMap<>();
	final Map<String, Chapter> chapters = new HashMap<>();
	final Map<String, Cls> classes = new HashMap<>();
	final Map<String, Customer> customers = new LinkedHashMap<>();
	final List<Bill> bills = new ArrayList<>();
	final List<DownloadList> downloads = new ArrayList<>();
	final List<Comment> comments = new ArrayList<>();
	final List<Feedback> feedbacks = new ArrayList<>();
	final List<Favorite> favorites = new ArrayList<>();
	final List<ConsumeRecord> records = new ArrayList<>();
	final List<Order> orders = new ArrayList<>();
	final Map<String, String> smsCodes = new HashMap<>();
	final List<Map<String, Object>> actions = new ArrayList<>();
	final List<Map<String, String>> logs = new ArrayList<>();
	final List<Map<String, String>> locations = new ArrayList<>();
	final List<String> shares = new ArrayList<>();
	volatile boolean down;
	final Version version;
	final double shareGift;
	private final SecureRandom random = new SecureRandom();
	private int seq;
	private static KeyPair signKey;

	static Store load() {
		String path = System.getProperty("backend.seed", "stubs/backend-seed.json");
		try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
			// the seed also fills the transient fields (password, nested chapters and classes)
			return new Store(new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create().fromJson(in, Seed.class));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private Store(Seed seed) {
		Date now = new Date();
		categories = seed.categories;
		for (Teacher t : seed.teachers) {
			teachers.put(t._id, t);
		}
		for (Lesson l : seed.lessons) {
			long seconds = 0;
			for (Chapter ch : l.chapters) {
				ch.lessonId = l._id;
				chapters.put(ch._id, ch);
				for (Cls c : ch.classes) {
					c.lessonId = l._id;
					c.chapterId = ch._id;
					if (c.expiredType == null) {
						c.expiredTime = l.expiredTime;
						c.expiredType = l.expiredType;
					}
					// an MPEG-TS file of 5 packets of 188 bytes per second of video
					c.bytes = seconds(c.videoLength) * 5 * 188;
					c.size = megabytes(c.bytes);
					seconds += seconds(c.videoLength);
					classes.put(c._id, c);
					l.clsCount++;
				}
			}
			l.lessonLong = String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
			lessons.put(l._id, l);
		}
		for (Customer c : seed.customers) {
			c.createTime = now;
			customers.put(c._id, c);
		}
		for (Comment m : seed.comments) {
			addComment(customers.get(m.customerId), classes.get(m.lessonClsId), m.content);
		}
		for (Feedback f : seed.feedbacks) {
			f._id = id("fb");
			f.sendTime = now;
			feedbacks.add(f);
		}
		version = seed.version;
		setVersion(version.versionCode);
		shareGift = seed.shareGift;
	}

	private static long seconds(String hms) {
		String[] p = hms.split(":");
		return Long.parseLong(p[0]) * 3600 + Long.parseLong(p[1]) * 60 + Long.parseLong(p[2]);
	}

	private static String megabytes(long bytes) {
		return String.format(Locale.ROOT, "%.2fM", bytes / 1048576.0);
	}

	private String id(String prefix) {
		return prefix + (++seq);
	}

	void setVersion(int versionCode) {
		version.versionCode = versionCode;
		// versionCode 3 gives versionName 1.2 and apkName technologyvideo-3.apk. BackendServer
		// then serves that APK as 4096 + 3 generated bytes.
		version.versionName = "1." + (versionCode - 1);
		version.apkName = "technologyvideo-" + versionCode + ".apk";
		version.url = "http://video.example/apk/" + version.apkName;
	}

	// ---- replies ----

	static Reply json(Object o) {
		return new Reply(200, "application/json", GSON.toJson(o));
	}

	static Reply text(String s) {
		return new Reply(200, "text/plain", s);
	}

	static Reply html(String title, String body) {
		return new Reply(200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body>" + body + "</body></html>");
	}

	/** ApiResult {resCode, msg, obj}. */
	static Reply result(int resCode, String msg, Object obj) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("resCode", resCode);
		r.put("msg", msg);
		r.put("obj", obj);
		return json(r);
	}

	private static String at(List<String> s, int i) {
		return i < s.size() ? s.get(i) : null;
	}

	private static <T extends Entity> T find(List<T> list, String id) {
		for (T t : list) {
			if (t._id.equals(id)) {
				return t;
			}
		}
		return null;
	}

	/** Newest first; lastId (if given) pages to the entries older than it. */
	private static <T extends Entity> List<T> page(List<T> oldestFirst, String lastId) {
		List<T> out = new ArrayList<>();
		boolean skip = lastId != null;
		for (int i = oldestFirst.size() - 1; i >= 0 && out.size() < PAGE_SIZE; i--) {
			T t = oldestFirst.get(i);
			if (!skip) {
				out.add(t);
			} else if (t._id.equals(lastId)) {
				skip = false;
			}
		}
		return out;
	}

	// ---- api.example: /rest/{family}/... ----

	synchronized Reply api(String rawPath, Map<String, String> q) {
		List<String> s = new ArrayList<>();
		for (String seg : rawPath.split("/")) {
			if (!seg.isEmpty()) {
				s.add(decode(seg));
			}
		}
		if (s.size() < 2 || !"rest".equals(s.get(0))) {
			return null;
		}
		switch (s.get(1)) {
		case "serverstate":
			return "ping".equals(at(s, 2)) ? text(down ? "0" : "1") : null;
		case "applog":
			return appLog(at(s, 2), q);
		case "useraction":
			return "submit".equals(at(s, 2)) ? userActions(q.get("actions")) : null;
		case "location":
			if (!"submit".equals(at(s, 2))) {
				return null;
			}
			Map<String, String> loc = new LinkedHashMap<>();
			loc.put("latitude", q.get("latitude"));
			loc.put("longitude", q.get("longitude"));
			locations.add(loc);
			return text("1");
		case "version":
			return "latest".equals(at(s, 2)) ? result(0, "", version) : null;
		case "teacher":
			Teacher t = "id".equals(at(s, 2)) ? teachers.get(at(s, 3)) : null;
			return t == null ? null : json(t);
		case "lessoncls":
			Chapter ch = "chapterid".equals(at(s, 2)) ? chapters.get(at(s, 3)) : null;
			return json(ch == null ? Collections.emptyList() : ch.classes);
		case "lesson":
			return lesson(at(s, 2), at(s, 3), q);
		case "comment":
			return comment(s);
		case "favorite":
			return favorite(at(s, 2), at(s, 3), at(s, 4));
		case "feedback":
			return feedback(s);
		case "customer":
			return customer(s, q);
		case "bill":
			return "deleteDownloadListById".equals(at(s, 2)) ? deleteDownload(q.get("dlId")) : null;
		case "gift":
			return "gift_share".equals(at(s, 3)) ? giftForShare(customers.get(at(s, 2))) : null;
		case "pay":
			return pay(at(s, 2), q);
		default:
			return null;
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | IOException e) {
			return s;
		}
	}

	private Reply appLog(String level, Map<String, String> q) {
		Map<String, String> log = new LinkedHashMap<>();
		log.put("level", level);
		log.put("msg", q.get("msg"));
		log.put("customerId", q.get("customerId"));
		log.put("detail", q.get("detail"));
		logs.add(log);
		return text("1");
	}

	private Reply userActions(String json) {
		List<Map<String, Object>> list;
		try {
			list = json == null ? null : GSON.fromJson(json, new TypeToken<List<Map<String, Object>>>() {
			}.getType());
		} catch (JsonParseException e) {
			list = null;
		}
		if (list == null) {
			return new Reply(400, "text/plain", "actions: a JSON array expected");
		}
		actions.addAll(list);
		return text("1");
	}

	private Reply lesson(String kind, String arg, Map<String, String> q) {
		if ("id".equals(kind)) {
			Lesson l = lessons.get(arg);
			if (l == null) {
				return null;
			}
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("lesson", l);
			r.put("teacherName", teachers.get(l.teacherId).name);
			r.put("chapters", l.chapters);
			return json(r);
		}
		if ("querybyclsid".equals(kind)) {
			Cls c = classes.get(q.get("lessonClsId"));
			return c == null ? null : json(lessons.get(c.lessonId));
		}
		if (arg == null || !("keyword".equals(kind) || "teacherid".equals(kind) || "maincategory".equals(kind))) {
			return null;
		}
		String word = arg.toLowerCase(Locale.ROOT);
		List<Lesson> out = new ArrayList<>();
		for (Lesson l : lessons.values()) {
			if ("keyword".equals(kind) ? (l.lessonName + "\n" + l.desc).toLowerCase(Locale.ROOT).contains(word)
					: arg.equals("teacherid".equals(kind) ? l.teacherId : l.mainCategoryId)) {
				out.add(l);
			}
		}
		return json(out);
	}

	private Comment addComment(Customer c, Cls k, String content) {
		Comment m = new Comment();
		m._id = id("cm");
		m.lessonClsId = k._id;
		m.lessonClsName = k.name;
		m.customerId = c._id;
		m.mobile = c.mobile;
		m.content = content;
		m.createTime = new Date();
		comments.add(m);
		return m;
	}

	private Reply comment(List<String> s) {
		String kind = at(s, 2), arg = at(s, 3);
		if ("add".equals(kind)) {
			Customer c = customers.get(arg);
			Cls k = classes.get(at(s, 4));
			String content = at(s, 5);
			return c == null || k == null || content == null ? null : json(addComment(c, k, content));
		}
		if ("delete".equals(kind)) {
			Comment m = find(comments, arg);
			if (m == null) {
				return null;
			}
			comments.remove(m);
			return text("1");
		}
		if (!"list".equals(kind) && !"listByCls".equals(kind) || arg == null) {
			return null;
		}
		List<Comment> mine = new ArrayList<>();
		for (Comment m : comments) {
			if (arg.equals("list".equals(kind) ? m.customerId : m.lessonClsId)) {
				mine.add(m);
			}
		}
		return json(page(mine, at(s, 4)));
	}

	private Reply favorite(String kind, String arg, String clsId) {
		if ("favorite".equals(kind)) {
			Customer c = customers.get(arg);
			Cls k = classes.get(clsId);
			if (c == null || k == null) {
				return null;
			}
			for (Favorite f : favorites) {
				if (f.customerId.equals(c._id) && f.lessonClsId.equals(k._id)) {
					return json(f);
				}
			}
			Favorite f = new Favorite();
			f._id = id("fv");
			f.customerId = c._id;
			f.lessonClsId = k._id;
			f.lessonClsName = k.name;
			f.lessonName = lessons.get(k.lessonId).lessonName;
			f.price = k.price;
			f.size = k.size;
			f.videoLength = k.videoLength;
			favorites.add(f);
			return json(f);
		}
		if ("list".equals(kind)) {
			List<Favorite> out = new ArrayList<>();
			for (Favorite f : favorites) {
				if (f.customerId.equals(arg)) {
					out.add(0, f);
				}
			}
			return json(out);
		}
		if ("unfavorite".equals(kind)) {
			Favorite f = find(favorites, arg);
			return f != null && favorites.remove(f) ? text("1") : null;
		}
		return null;
	}

	private Reply feedback(List<String> s) {
		String kind = at(s, 2);
		Customer c = customers.get(at(s, 3));
		if (c == null) {
			return null;
		}
		if ("add".equals(kind) && at(s, 4) != null) {
			Feedback f = new Feedback();
			f._id = id("fb");
			f.customerId = c._id;
			f.content = at(s, 4);
			f.sendTime = new Date();
			feedbacks.add(f);
			return json(f);
		}
		if ("queryLatestFeedback".equals(kind)) {
			List<Feedback> mine = new ArrayList<>();
			for (Feedback f : feedbacks) {
				if (f.customerId.equals(c._id)) {
					mine.add(f);
				}
			}
			return json(page(mine, at(s, 4)));
		}
		return null;
	}

	// ---- customers, purchases, records ----

	private Reply customer(List<String> s, Map<String, String> q) {
		String kind = String.valueOf(at(s, 2));
		Customer c = customers.get(q.get("customerId"));
		switch (kind) {
		case "sendcode":
			String mobile = q.get("mobile");
			if (mobile == null || mobile.isEmpty()) {
				return text("0");
			}
			// The code is only printed and stored per mobile number. Login compares against it
			// without removing it, so it stays usable until the next sendcode for that number
			// replaces it.
			String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
			smsCodes.put(mobile, code);
			System.out.println("[backend] SMS code for " + mobile + ": " + code);
			return text("1");
		case "login":
			mobile = q.get("mobile");
			if (mobile == null || q.get("code") == null || !q.get("code").equals(smsCodes.get(mobile))) {
				return result(1, "验证码错误！", null);
			}
			c = byMobile(mobile);
			if (c == null) {
				// the first login by code opens the account of that mobile number
				c = new Customer();
				c._id = id("c");
				c.mobile = mobile;
				c.createTime = new Date();
				customers.put(c._id, c);
			}
			return result(0, "登录成功", info(c));
		case "loginjc":
			for (Customer u : customers.values()) {
				if (u.userCode != null && u.userCode.equals(q.get("username")) && u.password != null
						&& u.password.equals(q.get("password"))) {
					return result(0, "登录成功", info(u));
				}
			}
			return result(1, "用户名或密码错误！", null);
		case "customerinfo":
			return c == null ? result(1, "用户不存在！", null) : result(0, "", info(c));
		case "buy":
			Cls k = classes.get(at(s, 4));
			return buy(customers.get(at(s, 3)), k == null ? null : lessons.get(k.lessonId), k, "课时不存在！");
		case "buylesson":
			return buy(c, lessons.get(q.get("lessonId")), null, "课程不存在！");
		case "consumerecord":
			Customer m = "mobile".equals(at(s, 3)) ? byMobile(at(s, 4)) : null;
			List<ConsumeRecord> out = new ArrayList<>();
			for (ConsumeRecord r : records) {
				if (m != null && r.customerId.equals(m._id)) {
					out.add(0, r);
				}
			}
			return json(out);
		case "bill":
			if ("id".equals(at(s, 3))) {
				return json(live(bills, at(s, 4)));
			}
			Bill b = "delete".equals(at(s, 3)) ? find(bills, q.get("billId")) : null;
			if (b == null || c == null || !b.customerId.equals(c._id)) {
				return result(1, "账单不存在！", null);
			}
			b.delete = 1;
			return result(0, "", null);
		default:
			return null;
		}
	}

	private Customer byMobile(String mobile) {
		for (Customer c : customers.values()) {
			if (c.mobile != null && c.mobile.equals(mobile)) {
				return c;
			}
		}
		return null;
	}

	/** The customer's bills or download-list entries that are not deleted. */
	private static <T extends Owned> List<T> live(List<T> list, String customerId) {
		List<T> out = new ArrayList<>();
		for (T t : list) {
			if (t.delete == 0 && t.customerId.equals(customerId)) {
				out.add(t);
			}
		}
		return out;
	}

	/** CustomerInfo {customerVo, bills, downloadLists}. */
	private Map<String, Object> info(Customer c) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("customerVo", c);
		r.put("bills", live(bills, c._id));
		r.put("downloadLists", live(downloads, c._id));
		return r;
	}

	private static boolean isVip(Customer c) {
		return c.vip == 1 && (c.vipTo == null || c.vipTo.after(new Date()));
	}

	private static Date expiry(Date from, double amount, String type) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(from);
		cal.add("2".equals(type) ? Calendar.YEAR : "1".equals(type) ? Calendar.MONTH : Calendar.DAY_OF_MONTH, (int) amount);
		return cal.getTime();
	}

	/**
	 * Buys one class (k != null) or the whole lesson (k == null): ApiResult&lt;BuyResult&gt;. A bill still valid for it
	 * is reused without a new charge; otherwise the price (nothing for a free class or a VIP) is refused when it exceeds
	 * the balance, else taken from it: from the gift part first, then from the recharged part.
	 * (balance = validBalance + giftBalance; BuyResult.balance is the balance left.)
	 */
	private Reply buy(Customer c, Lesson l, Cls k, String missing) {
		if (c == null) {
			return result(1, "用户不存在！", null);
		}
		if (l == null) {
			return result(1, missing, null);
		}
		Date now = new Date();
		Bill bill = null;
		for (Bill b : bills) {
			if (b.delete == 0 && b.customerId.equals(c._id) && b.expiredTime.after(now)
					&& (b.billType == 1 ? b.lessonId.equals(l._id) : k != null && k._id.equals(b.lessonClsId))) {
				bill = b;
			}
		}
		if (bill == null) {
			double price = isVip(c) ? 0 : k == null ? l.price : k.price;
			if (c.balance + EPS < price) {
				return result(2, String.format("余额不足，需要%.2f元，当前余额%.2f元，请先充值！", price, c.balance), null);
			}
			bill = new Bill();
			bill._id = id("b");
			bill.customerId = c._id;
			bill.billType = k == null ? 1 : 0;
			bill.lessonId = l._id;
			bill.lessonName = l.lessonName;
			bill.price = price;
			bill.giftPrice = Math.min(c.giftBalance, price);
			bill.validPrice = price - bill.giftPrice;
			bill.buyTime = now;
			if (k == null) {
				bill.expiredTime = expiry(now, l.expiredTime, l.expiredType);
			} else {
				Chapter ch = chapters.get(k.chapterId);
				bill.lessonClsId = k._id;
				bill.lessonClsName = k.name;
				bill.chapterId = ch._id;
				bill.chapterName = ch.chapterName;
				bill.url = videoUrl(k);
				bill.size = k.size;
				bill.videoLength = k.videoLength;
				bill.expiredTime = expiry(now, k.expiredTime, k.expiredType);
			}
			c.giftBalance -= bill.giftPrice;
			c.validBalance -= bill.validPrice;
			c.balance -= price;
			bills.add(bill);
			record(c, k == null ? 3 : 2, k == null ? "购买课程：" + l.lessonName
					: "购买课时：" + k.name + "<br>课程：" + l.lessonName, price, k == null ? null : k._id);
		}
		List<DownloadList> lists = new ArrayList<>();
		if (k != null) {
			lists.add(entry(c, bill, l, k));
		} else {
			lists.add(entry(c, bill, l, null));
			for (Chapter ch : l.chapters) {
				for (Cls x : ch.classes) {
					lists.add(entry(c, bill, l, x));
				}
			}
		}
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("bill", bill);
		r.put("downloadLists", lists);
		r.put("balance", c.balance);
		return result(0, "购买成功", r);
	}

	static String videoUrl(Cls k) {
		return "http://video.example/video/" + k._id + ".ts";
	}

	/** The live download-list entry of a bill for a class (or, k == null, for the lesson itself); made if missing. */
	private DownloadList entry(Customer c, Bill bill, Lesson l, Cls k) {
		String clsId = k == null ? null : k._id;
		for (DownloadList d : downloads) {
			if (d.delete == 0 && d.billId.equals(bill._id) && (clsId == null ? d.lessonClsId == null : clsId.equals(d.lessonClsId))) {
				return d;
			}
		}
		DownloadList d = new DownloadList();
		d._id = id("dl");
		d.customerId = c._id;
		d.lessonId = l._id;
		d.lessonName = l.lessonName;
		d.billId = bill._id;
		d.billType = bill.billType;
		d.createTime = new Date();
		d.expiredTime = bill.expiredTime;
		if (k == null) {
			d.listType = 1;
			d.price = l.price;
			long bytes = 0;
			for (Chapter ch : l.chapters) {
				for (Cls x : ch.classes) {
					bytes += x.bytes;
				}
			}
			d.size = megabytes(bytes);
			d.videoLength = l.lessonLong;
		} else {
			d.lessonClsId = k._id;
			d.lessonClsName = k.name;
			d.price = k.price;
			d.url = videoUrl(k);
			d.size = k.size;
			d.videoLength = k.videoLength;
		}
		downloads.add(d);
		return d;
	}

	private void record(Customer c, int type, String desc, double amount, String clsId) {
		ConsumeRecord r = new ConsumeRecord();
		r._id = id("cr");
		r.customerId = c._id;
		r.type = type;
		r.desc = desc;
		r.amount = amount;
		r.balance = c.balance;
		r.consumeTime = new Date();
		r.lessonClsId = clsId;
		records.add(r);
	}

	/** Deleting a lesson's entry also deletes the class entries of the same bill. */
	private Reply deleteDownload(String dlId) {
		DownloadList d = find(downloads, dlId);
		if (d == null) {
			return result(1, "下载记录不存在！", null);
		}
		for (DownloadList x : downloads) {
			if (x == d || d.listType == 1 && x.billId.equals(d.billId)) {
				x.delete = 1;
			}
		}
		return result(0, "", null);
	}

	private Reply giftForShare(Customer c) {
		if (c == null) {
			return result(1, "用户不存在！", null);
		}
		if (shares.contains(c._id)) {
			return result(1, "您已经领取过分享礼金了！", null);
		}
		shares.add(c._id);
		c.giftBalance += shareGift;
		c.balance += shareGift;
		record(c, 4, "分享赠送礼金", shareGift, null);
		return result(0, String.format("分享成功，获赠礼金%.2f元！", shareGift), null);
	}

	// ---- recharge: orders stay unpaid unless BackendServer.markPaid marks them ----

	private Reply pay(String kind, Map<String, String> q) {
		Customer c = customers.get(q.get("customerId"));
		if ("confirm".equals(kind)) {
			Order o = find(orders, q.get("outTradeNo"));
			if (c == null || o == null || !o.customerId.equals(c._id)) {
				return result(1, "订单不存在！", null);
			}
			if (!o.paid) {
				return result(1, "订单尚未支付！", null);
			}
			if (!o.credited) {
				o.credited = true;
				c.balance += o.amount;
				c.validBalance += o.amount;
				record(c, 1, "充值：" + o.subject, o.amount, null);
			}
			return result(0, "充值成功", c);
		}
		boolean alipay = "alipay".equals(kind);
		if (!alipay && !"unionpay".equals(kind)) {
			return null;
		}
		double amount;
		try {
			amount = Double.parseDouble(q.get("amount"));
		} catch (RuntimeException e) {
			amount = Double.NaN;
		}
		Map<String, Object> r = new LinkedHashMap<>();
		if (c == null) {
			r.put("ret", "ERROR");
			r.put("message", "用户不存在！");
		} else if (!(amount > 0 && amount <= 50000)) {
			r.put("ret", "ERROR");
			r.put("message", "充值金额须大于0元且不超过50000元！");
		} else {
			Order o = new Order();
			o._id = id(alipay ? "A" : "U");
			o.customerId = c._id;
			o.amount = amount;
			o.subject = q.get("subject") == null ? (alipay ? "支付宝充值" : "银联充值") : q.get("subject");
			orders.add(o);
			r.put("ret", "OK");
			r.put("message", "订单已生成");
			if (alipay) {
				String order = String.format(Locale.ROOT, "out_trade_no=\"%s\"&subject=\"%s\"&body=\"%s\"&total_fee=\"%.2f\""
						+ "&service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"&payment_type=\"1\"", o._id, o.subject,
						o.subject, amount);
				r.put("txtsign", order);
				r.put("sign", sign(order));
			} else {
				r.put("tn", o._id);
			}
		}
		return json(r);
	}

	/** SHA1withRSA signature (base64) with a key made once per process: the signing stays on the server side. */
	private static synchronized String sign(String text) {
		try {
			if (signKey == null) {
				KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
				g.initialize(1024);
				signKey = g.generateKeyPair();
			}
			Signature s = Signature.getInstance("SHA1withRSA");
			s.initSign(signKey.getPrivate());
			s.update(text.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(s.sign());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	synchronized boolean markPaid(String outTradeNo) {
		Order o = find(orders, outTradeNo);
		if (o != null) {
			o.paid = true;
		}
		return o != null;
	}

	// ---- pages: media.example/jicheng/<page> and the share page video.example/uhweb ----

	synchronized Reply homePage(String page) {
		StringBuilder b = new StringBuilder("<h1>技术视频课程</h1>");
		for (Category cat : categories) {
			b.append("<h2>").append(cat.name).append("</h2><ul>");
			for (Lesson l : lessons.values()) {
				if (cat._id.equals(l.mainCategoryId)) {
					b.append("<li><a href=\"http://video.example/uhweb?ctrl=jc_lesson_info&amp;lessonId=").append(l._id)
							.append("\">").append(l.lessonName).append("</a> - ")
							.append(l.price < EPS ? "免费" : String.format("￥%.2f", l.price)).append("</li>");
				}
			}
			b.append("</ul>");
		}
		return html(page, b.toString());
	}

	synchronized Reply lessonPage(Map<String, String> q) {
		Lesson l = "jc_lesson_info".equals(q.get("ctrl")) ? lessons.get(q.get("lessonId")) : null;
		if (l == null) {
			return null;
		}
		StringBuilder b = new StringBuilder("<h1>").append(l.lessonName).append("</h1><p>")
				.append(teachers.get(l.teacherId).name).append("</p><p>").append(l.desc).append("</p><ol>");
		for (Chapter ch : l.chapters) {
			b.append("<li>").append(ch.chapterName).append("</li>");
		}
		return html(l.lessonName, b.append("</ol>").toString());
	}
}
