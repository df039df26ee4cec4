package example.backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the app's backend: one HTTP server on 127.0.0.1:80 (the hosts file points api.example, video.example
 * and media.example here) told apart by the Host header. api.example answers the REST calls and media.example the
 * home pages from the in-memory state in Store; video.example serves the class videos (with Range), the update APK,
 * the teacher photos and the lesson share page, all generated.
 */
public final class BackendServer {
	/**
	 * The system properties hold the JVM's one server (port 80), shared by every class loader that loads this class
	 * (each Robolectric sandbox does); the latest start() points it at its own state.
	 */
	private static final String SERVER_KEY = "example.backend.server";
	/** Reply of a handler that has sent the response itself. */
	private static final Store.Reply SENT = new Store.Reply(0, "", "");

	private static HttpServer server;
	private static volatile Store store;
	private static volatile CountDownLatch apkHold = new CountDownLatch(0);

	private BackendServer() {
	}

	/** Starts the server once per JVM and seeds the state; later calls do nothing. */
	public static synchronized void start() {
		Properties props = System.getProperties();
		synchronized (props) {
			if (server != null && props.get(SERVER_KEY) == server) {
				return;
			}
			store = Store.load();
			HttpServer s = (HttpServer) props.get(SERVER_KEY);
			if (s == null) {
				try {
					s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
				} catch (IOException e) {
					throw new IllegalStateException("backend stand-in cannot listen on 127.0.0.1:80", e);
				}
				s.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "backend");
					t.setDaemon(true);
					return t;
				}));
				// started from a daemon thread so that its dispatcher thread does not keep the JVM alive
				HttpServer started = s;
				Thread t = new Thread(started::start);
				t.setDaemon(true);
				t.start();
				try {
					t.join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				props.put(SERVER_KEY, s);
			} else {
				s.removeContext("/");
			}
			s.createContext("/", BackendServer::handle);
			server = s;
			System.out.println("[backend] listening on 127.0.0.1:80");
		}
	}

	public static synchronized void stop() {
		Properties props = System.getProperties();
		synchronized (props) {
			if (server != null && props.get(SERVER_KEY) == server) {
				server.stop(0);
				props.remove(SERVER_KEY);
			}
			server = null;
		}
	}

	/** Seeds the state afresh from the data file. */
	public static synchronized void reset() {
		store = Store.load();
	}

	/** The SMS code last generated (and logged) for the mobile number, or null; it stays valid until the next one. */
	public static String lastSmsCode(String mobile) {
		Store s = store;
		synchronized (s) {
			return s.smsCodes.get(mobile);
		}
	}

	/** Makes /rest/version/latest announce this version (and serve its APK). */
	public static void setLatestVersion(int versionCode) {
		Store s = store;
		synchronized (s) {
			s.setVersion(versionCode);
		}
	}

	/** For a test's own call only: holds the update APK's answers until the returned latch is counted down. */
	public static CountDownLatch holdApk() {
		return apkHold = new CountDownLatch(1);
	}

	/** For a test's own call only: marks the recharge order (out_trade_no / tn) paid; false if there is none. */
	public static boolean markPaid(String outTradeNo) {
		return store.markPaid(outTradeNo);
	}

	/** For a test's own call only: the ping answers that the server is down (until the next reset). */
	public static void setDown() {
		store.down = true;
	}

	/** For a test's own call only: makes the customer a VIP (without end date) or not. */
	public static void setVip(String customerId, boolean vip) {
		Store s = store;
		synchronized (s) {
			s.customers.get(customerId).vip = vip ? 1 : 0;
		}
	}

	/** User actions received by /rest/useraction/submit, each as its JSON fields. */
	public static List<Map<String, Object>> actions() {
		Store s = store;
		synchronized (s) {
			return new ArrayList<>(s.actions);
		}
	}

	/** Logs received by /rest/applog/{level}: level, msg, customerId, detail. */
	public static List<Map<String, String>> logs() {
		Store s = store;
		synchronized (s) {
			return new ArrayList<>(s.logs);
		}
	}

	/** Locations received by /rest/location/submit: latitude, longitude (as sent). */
	public static List<Map<String, String>> locations() {
		Store s = store;
		synchronized (s) {
			return new ArrayList<>(s.locations);
		}
	}

	/** Ids of the customers credited with the share gift. */
	public static List<String> shares() {
		Store s = store;
		synchronized (s) {
			return new ArrayList<>(s.shares);
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "")
					.toLowerCase(Locale.ROOT);
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> params = params(ex.getRequestURI().getRawQuery());
			params.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			Store s = store;
			Store.Reply r;
			if (host.startsWith("video.")) {
				r = video(ex, s, path, params);
			} else if (host.startsWith("media.")) {
				r = path.startsWith("/jicheng/") ? s.homePage(Store.decode(path.substring(9))) : null;
			} else {
				r = s.api(path, params);
			}
			if (r == null) {
				r = new Store.Reply(404, "text/plain", "not found: " + path);
			}
			if (r != SENT) {
				send(ex, r);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, new Store.Reply(500, "text/plain", String.valueOf(e)));
		} finally {
			ex.close();
		}
	}

	private static Map<String, String> params(String form) {
		Map<String, String> m = new HashMap<>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				m.put(Store.decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : Store.decode(pair.substring(eq + 1)));
			}
		}
		return m;
	}

	private static void send(HttpExchange ex, Store.Reply r) throws IOException {
		ex.getResponseHeaders().set("Content-Type", r.type);
		ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
		ex.getResponseBody().write(r.body);
	}

	/** video.example: /video/{clsId}.ts, /apk/{apkName}, /{teacher photoPath}, /uhweb?ctrl=jc_lesson_info&lessonId=. */
	private static Store.Reply video(HttpExchange ex, Store s, String path, Map<String, String> params) throws IOException {
		if (path.equals("/uhweb")) {
			return s.lessonPage(params);
		}
		if (path.startsWith("/video/") && path.endsWith(".ts")) {
			Store.Cls k = s.classes.get(path.substring(7, path.length() - 3));
			return k == null ? null : sendBytes(ex, "video/mp2t", k.bytes, k._id.hashCode(), true);
		}
		if (path.startsWith("/apk/")) {
			Store.Version v;
			synchronized (s) {
				v = s.version;
			}
			try {
				apkHold.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return path.substring(5).equals(v.apkName)
					? sendBytes(ex, "application/vnd.android.package-archive", 4096 + v.versionCode, v.versionCode, false) : null;
		}
		for (Store.Teacher t : s.teachers.values()) {
			if (path.equals("/" + t.photoPath)) {
				BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
				int rgb = new Color(t._id.hashCode() | 0x404040).getRGB();
				for (int i = 0; i < 48 * 48; i++) {
					img.setRGB(i % 48, i / 48, rgb);
				}
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(img, "png", png);
				ex.getResponseHeaders().set("Content-Type", "image/png");
				ex.sendResponseHeaders(200, png.size());
				png.writeTo(ex.getResponseBody());
				return SENT;
			}
		}
		return null;
	}

	/**
	 * Streams generated bytes (for a video, MPEG-TS-like packets of 188 bytes starting with the sync byte 0x47),
	 * honouring a Range header "bytes=from-[to]" with 206 Partial Content. Returns the "already sent" reply.
	 */
	private static Store.Reply sendBytes(HttpExchange ex, String type, long total, int seed, boolean ts) throws IOException {
		long from = 0, to = total - 1;
		int status = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] p = range.substring(6).split("-", 2);
			from = Long.parseLong(p[0].trim());
			if (p.length > 1 && !p[1].trim().isEmpty()) {
				to = Math.min(Long.parseLong(p[1].trim()), total - 1);
			}
			if (from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
				return new Store.Reply(416, "text/plain", "range not satisfiable");
			}
			status = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		ex.sendResponseHeaders(status, to - from + 1);
		OutputStream out = ex.getResponseBody();
		byte[] buf = new byte[8192];
		for (long pos = from; pos <= to;) {
			int n = (int) Math.min(buf.length, to - pos + 1);
			for (int i = 0; i < n; i++) {
				long at = pos + i;
				// Every byte is computed from seed and offset alone, so a ranged request returns
				// exactly the bytes a full download has at those offsets. For example, with ts
				// set, offset 376 is 0x47 and offset 377 is (byte)(seed + 2*31 + 1*7) = seed + 69.
				buf[i] = ts && at % 188 == 0 ? 0x47 : (byte) (seed + at / 188 * 31 + at % 188 * 7);
			}
			out.write(buf, 0, n);
			pos += n;
		}
		return SENT;
	}
}
