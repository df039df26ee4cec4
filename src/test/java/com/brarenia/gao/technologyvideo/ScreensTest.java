/*
 * Drives the app's screens end to end under Robolectric against a local BackendServer, clicking
 * real views, pumping the main looper and polling for answers from background work. setUp returns
 * shared static state (the CacheManager singleton, the session, queued tracking events, read
 * feedback, the last-click time) to a fresh start so tests never see each other's logins or
 * counts, and tearDown undoes any synchronous AsyncTask executor a test installed. The helpers
 * wrap the common moves: start builds and resumes a screen, click advances the fake clock before
 * clicking, runUntil polls a condition while idling the looper, and next consumes the next
 * launched screen. The tests cover the splash and tabs, login, settings, feedback, sharing, event
 * batching and answers that arrive after their screen is gone.
 */
package com.brarenia.gao.technologyvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.cache.CacheManager;
import com.brarenia.gao.technologyvideo.fragmetn.DownloadFragment;
import com.brarenia.gao.technologyvideo.fragmetn.HomePageFragment;
import com.brarenia.gao.technologyvideo.network.CacheLocation;
import com.brarenia.gao.technologyvideo.network.DownloadSettings;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.service.AppLogService;
import com.brarenia.gao.technologyvideo.service.FeedbackService;
import com.brarenia.gao.technologyvideo.ui.AboutActivity;
import com.brarenia.gao.technologyvideo.ui.BrowserActivity;
import com.brarenia.gao.technologyvideo.ui.BuyRecordActivity;
import com.brarenia.gao.technologyvideo.ui.CollectActivity;
import com.brarenia.gao.technologyvideo.ui.CommentActivity;
import com.brarenia.gao.technologyvideo.ui.ConfigActivity;
import com.brarenia.gao.technologyvideo.ui.FeedbackActivity;
import com.brarenia.gao.technologyvideo.ui.LoginActivity;
import com.brarenia.gao.technologyvideo.ui.MessageDetailsActivity;
import com.brarenia.gao.technologyvideo.ui.RechargeActivity;
import com.brarenia.gao.technologyvideo.ui.SearchActivity;
import com.brarenia.gao.technologyvideo.ui.SpeedRechargeActivity;
import com.brarenia.gao.technologyvideo.ui.SplashActivity;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.EventTracker;
import com.brarenia.gao.technologyvideo.vo.CustomerInfo;
import com.brarenia.gao.technologyvideo.vo.CustomerVo;
import com.brarenia.gao.technologyvideo.vo.FeedbackVo;
import com.brarenia.gao.technologyvideo.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import example.backend.BackendServer;

/**
 * The runner supplies shadows for activities, dialogs, toasts and system services, so the fake
 * clock and looper below are the ones the app code sees.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void setUp() {
		// Some tests stop the server or raise its version, so every test starts it and returns it
		// to its initial state before touching any screen.
		BackendServer.start();
		BackendServer.reset();
		// a new database per test: drop the cached singleton and reload the (empty) session
		ReflectionHelpers.setStaticField(CacheManager.class, "instance", null);
		SessionManager.restoreSession();
		// The list is static and survives between tests; clearing it keeps the batch counts
		// asserted in the tracking test exact.
		ReflectionHelpers.<List<?>>getStaticField(EventTracker.class, "pendingActions").clear();
		// Keeps the feedback test's check that the new-message dot starts GONE from depending on
		// what earlier tests left unread.
		FeedbackService.commitReadFeedBack();
		// the clock restarts with each test; the rapid-repeat guard's last tap must not outlive it
		ReflectionHelpers.setStaticField(AppUtils.class, "lastClickTime", -1L);
	}

	@After
	public void tearDown() {
		// Undoes overrideExecutor(Runnable::run) from the feedback and tracking tests, so later
		// tests run their tasks in the background again.
		ShadowPausedAsyncTask.reset();
	}

	/**
	 * The number logInAsC1 stores and the key under which the server keeps the last SMS code it
	 * issued.
	 */
	private static final String MOBILE = "13800000000";

	/**
	 * setup() runs create, start and resume and makes the window visible, so views are laid out
	 * and clickable; a null intent gives the screen no extras.
	 */
	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Returns the most recent AlertDialog from any screen, or null; tests call
	 * ShadowAlertDialog.reset between splash runs so an earlier dialog is not picked up again.
	 */
	private static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Runs every task queued on the main looper up to the current fake time, which includes
	 * results that background threads posted back.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Checks first, so a condition that already holds returns without idling; otherwise it tries
	 * 1000 times with 20 ms sleeps, about 20 seconds of real time, before failing.
	 */
	private static void runUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1000; i++) {
			if (done.call()) {
				return;
			}
			// Idling between checks is what delivers posted results; sleeping alone would never
			// run them.
			idle();
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** A click after the rapid-repeat window. */
	private static void click(View v) {
		// Without this, two clicks in one test would land at the same fake time and the second
		// could fall inside the app's rapid-repeat guard.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		v.performClick();
		// Runs whatever the click posted so the caller can assert on it right away.
		idle();
	}

	private static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so successive calls see successive
		// launches and null means nothing new was started.
		return i == null ? null : i.getComponent().getClassName();
	}

	/**
	 * Logs in locally with no server call, as id c1 with type "mobile", the same id the SMS login
	 * below ends with.
	 */
	private static void logInAsC1() {
		CustomerVo vo = new CustomerVo();
		vo.set_id("c1");
		vo.setMobile(MOBILE);
		CustomerInfo info = new CustomerInfo();
		info.setCustomerVo(vo);
		SessionManager.login("mobile", info);
	}

	private static void setText(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The fix a minute later (the app asks for one a minute), moved to the latitude unless 0. */
	private static Location later(Location fix, double latitude) {
		// The clock moves with the fix's wall time (+60000 ms) and elapsed time (+60 s in
		// nanoseconds); for example later(fix, 0) keeps latitude 30.25, while later(same, 31.5)
		// moves it to 31.5.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
		Location next = new Location(fix);
		next.setTime(fix.getTime() + 60000);
		next.setElapsedRealtimeNanos(fix.getElapsedRealtimeNanos() + 60000000000L);
		if (latitude != 0) {
			next.setLatitude(latitude);
		}
		return next;
	}

	// --- start, tabs, 我的 ---

	@Test
	public void startOpensMainOnHomeThenTabsAndMineEntries() throws Exception {
		SplashActivity splash = start(SplashActivity.class, null);
		// A one-element array lets the lambda hand back the intent it found.
		final Intent[] started = new Intent[1];
		runUntil(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());

		// Built from the splash's own intent, so any extras the splash set reach MainActivity.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
		idle();
		final HomePageFragment home = (HomePageFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
		final WebView web = (WebView) home.getView().findViewById(R.id.home_webview);
		// Waits for the remote index page, which proves the server was reachable; the next test
		// checks the bundled fallback.
		runUntil(() -> "http://media.example/jicheng/index.html".equals(shadowOf(web).getLastLoadedUrl()));
		click(home.getView().findViewById(R.id.home_search_tv));
		assertEquals(SearchActivity.class.getName(), next(main));
		// a link followed on the home page opens the browser with that page
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://media.example/jicheng/a.html"));
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://media.example/jicheng/a.html", browser.getStringExtra("url"));

		click(main.findViewById(R.id.main_download_tab));
		Fragment download = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
		assertTrue(download instanceof DownloadFragment);
		// Even without a lessonId extra the download fragment gets the key in its arguments.
		assertTrue(download.getArguments().containsKey("lessonId"));

		click(main.findViewById(R.id.main_mine_tab));
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_mine_layout).getVisibility());
		// The mine tab shows its own layout and leaves main_content with no fragment at all.
		assertNull(main.getSupportFragmentManager().findFragmentById(R.id.main_content));
		click(main.findViewById(R.id.mine_config_layout));
		assertEquals(ConfigActivity.class.getName(), next(main));
		click(main.findViewById(R.id.mine_message_tv));
		assertEquals(MessageDetailsActivity.class.getName(), next(main));
		// logged out, the entries that need an account open the login
		click(main.findViewById(R.id.mine_collect_tv));
		assertEquals(LoginActivity.class.getName(), next(main));

		// ids[i] must open screens[i]; each next() consumes that launch so the following click is
		// checked on its own.
		logInAsC1();
		int[] ids = { R.id.mine_collect_tv, R.id.mine_comment_tv, R.id.mine_buyrecord_tv, R.id.mine_recharge_tv,
				R.id.mine_speedrecharge_tv };
		Class<?>[] screens = { CollectActivity.class, CommentActivity.class, BuyRecordActivity.class,
				RechargeActivity.class, SpeedRechargeActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(main.findViewById(ids[i]));
			assertEquals(screens[i].getName(), next(main));
		}
	}

	@Test
	public void homeFallsBackToBundledPageAndDownloadTabOpensForLesson() throws Exception {
		// With the server down the home page must fall back to the bundled asset; the finally
		// restarts it even if an assertion fails.
		BackendServer.stop();
		try {
			// The tab and lessonId extras open the download tab directly with that lesson instead
			// of home.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
					.putExtra("tab", "download").putExtra("lessonId", "l1");
			MainActivity main = start(MainActivity.class, intent);
			idle();
			Fragment download = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
			assertEquals("l1", download.getArguments().getString("lessonId"));

			click(main.findViewById(R.id.main_home_tab));
			HomePageFragment home = (HomePageFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
			final WebView web = (WebView) home.getView().findViewById(R.id.home_webview);
			runUntil(() -> "file:///android_asset/index.html".equals(shadowOf(web).getLastLoadedUrl()));
		} finally {
			BackendServer.start();
		}
	}

	@Test
	public void newerVersionOffersUpdateOrLater() throws Exception {
		// Version 2 is newer than the app's 1.0 shown on the about screen; mounted storage gives
		// the download somewhere to write.
		BackendServer.setLatestVersion(2);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// 以后再说 goes on to the main screen
		SplashActivity splash = start(SplashActivity.class, null);
		runUntil(() -> alert() != null);
		AlertDialog notice = alert();
		assertEquals("立即更新", notice.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// The negative button skips the update, launches the main screen and finishes the splash.
		click(notice.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals(MainActivity.class.getName(), next(splash));
		assertTrue(splash.isFinishing());

		// 立即更新 downloads the apk and offers to install it
		ShadowAlertDialog.reset();
		final SplashActivity splash2 = start(SplashActivity.class, null);
		runUntil(() -> alert() != null);
		click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
		// The progress bar lives in the dialog shown after the positive click and has reached 100
		// by the time the install intent is started.
		ProgressBar bar = (ProgressBar) alert().findViewById(R.id.update_progress);
		final Intent[] install = new Intent[1];
		runUntil(() -> (install[0] = shadowOf(splash2).getNextStartedActivity()) != null);
		assertEquals(100, bar.getProgress());
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The saved file name carries the new version number, here 2.
		assertTrue(install[0].getData().getPath().endsWith("download/technologyvideo-2.apk"));

		// 取消 during the download (the APK's answer held until then) goes on to the main screen, with no install
		ShadowAlertDialog.reset();
		// The latch holds the APK's answer so the cancel lands mid-download; counting down in
		// finally frees the server even if the clicks fail.
		CountDownLatch apk = BackendServer.holdApk();
		SplashActivity splash3 = start(SplashActivity.class, null);
		try {
			runUntil(() -> alert() != null);
			click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
			click(alert().getButton(DialogInterface.BUTTON_NEGATIVE));
		} finally {
			apk.countDown();
		}
		assertEquals(MainActivity.class.getName(), next(splash3));
		// Waits until no thread whose class is named DownloadThread is left, then idles, so an
		// install the thread posted would already show; null proves the cancel suppressed it.
		runUntil(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getSimpleName().equals("DownloadThread")));
		idle();
		assertNull(shadowOf(splash3).getNextStartedActivity());
	}

	// --- login, settings, about, feedback ---

	@Test
	public void loginBySmsCodeAndByAccount() throws Exception {
		final LoginActivity login = start(LoginActivity.class, null);
		// The first tap leaves the agreement unaccepted, so requesting a code is refused with a
		// toast; the second tap accepts it again.
		click(login.findViewById(R.id.login_selected_layout));
		click(login.findViewById(R.id.get_pw_btn));
		assertEquals("请阅读条款，并同意用户使用协议!", ShadowToast.getTextOfLatestToast());
		click(login.findViewById(R.id.login_selected_layout));
		setText(login, R.id.login_photo_ed, MOBILE);
		click(login.findViewById(R.id.get_pw_btn));
		runUntil(() -> BackendServer.lastSmsCode(MOBILE) != null);

		// Picks a code sure to be wrong: 111111 if the server sent 000000, otherwise 000000.
		setText(login, R.id.login_pw_ed, "000000".equals(BackendServer.lastSmsCode(MOBILE)) ? "111111" : "000000");
		click(login.findViewById(R.id.login_btn));
		runUntil(() -> "验证码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(SessionManager.isLoggedIn());

		setText(login, R.id.login_pw_ed, BackendServer.lastSmsCode(MOBILE));
		click(login.findViewById(R.id.login_btn));
		// A correct code finishes the screen, and the session then holds c1.
		runUntil(login::isFinishing);
		assertEquals("c1", SessionManager.getCustomerId());

		SessionManager.logout();
		Intent jc = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("login_type", "jc");
		final LoginActivity account = start(LoginActivity.class, jc);
		// Validation runs in order: empty username, then empty password, both refused locally with
		// toasts before any server call; then wrong credentials refused by the server; then
		// demo/demo123 accepted.
		setText(account, R.id.ed_username, "");
		click(account.findViewById(R.id.btn_login_jc));
		assertEquals("请输入用户名！", ShadowToast.getTextOfLatestToast());
		setText(account, R.id.ed_username, "demo");
		click(account.findViewById(R.id.btn_login_jc));
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		setText(account, R.id.ed_password, "wrong");
		click(account.findViewById(R.id.btn_login_jc));
		runUntil(() -> "用户名或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		setText(account, R.id.ed_password, "demo123");
		click(account.findViewById(R.id.btn_login_jc));
		runUntil(account::isFinishing);

		// the login survives a restart
		ReflectionHelpers.setStaticField(CacheManager.class, "instance", null);
		SessionManager.restoreSession();
		assertTrue(SessionManager.isLoggedIn());
		assertEquals("c1", SessionManager.getCustomerId());
		assertEquals("jc", CacheManager.getInstance().getLoginType());

		click(account.findViewById(R.id.login_read_tv));
		// The agreement screen is named only by its class name here.
		assertEquals("com.brarenia.gao.technologyvideo.ui.AgreeActivity", next(account));
	}

	@Test
	public void settingsAreKeptAboutOpensAndLogoutEnds() throws Exception {
		logInAsC1();
		ConfigActivity config = start(ConfigActivity.class, null);
		// The current value is read first so the toggle can be checked whichever way it started.
		boolean wifi = new DownloadSettings(config).isAllowNoWifi();
		click(config.findViewById(R.id.layout_wifi));
		click(config.findViewById(R.id.layout_extsdcard));
		// Dropping the singleton makes the following reads come from storage rather than memory.
		ReflectionHelpers.setStaticField(CacheManager.class, "instance", null);
		assertEquals(!wifi, new DownloadSettings(config).isAllowNoWifi());
		assertEquals(CacheLocation.EXT_SDCARD, new DownloadSettings(config).getCacheLocation());
		click(config.findViewById(R.id.layout_sdcard));
		assertEquals(CacheLocation.SDCARD, new DownloadSettings(config).getCacheLocation());

		click(config.findViewById(R.id.mine_about_layout));
		assertEquals(AboutActivity.class.getName(), next(config));

		click(config.findViewById(R.id.layout_logout));
		// The logout needs confirming in a second dialog; only then is the session cleared and the
		// settings screen finished.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.logout_ok_btn));
		assertFalse(SessionManager.isLoggedIn());
		assertTrue(config.isFinishing());
	}

	@Test
	public void aboutShowsVersionAndChecksForUpdate() throws Exception {
		final AboutActivity about = start(AboutActivity.class, null);
		assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.about_version_tv)).getText().toString());
		click(about.findViewById(R.id.about_update_btn));
		// With the server at the app's own version the about screen only toasts.
		runUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		BackendServer.setLatestVersion(2);
		click(about.findViewById(R.id.about_update_btn));
		runUntil(() -> alert() != null);
		AlertDialog notice = alert();
		// Unlike the splash, declining here just closes the dialog and opens nothing.
		click(notice.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(notice.isShowing());
		assertNull(next(about));
	}

	@Test
	public void feedbackIsSentListedPagedAndRepliesShowTheDot() throws Exception {
		logInAsC1();
		// Tasks run synchronously on the calling thread, so the adds and loads below finish before
		// the next line; tearDown undoes it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		for (int i = 0; i < 20; i++) {
			FeedbackService.add("问题" + i, null);
		}
		// Main is started first so it is alive to show the new-message dot when the push arrives.
		MainActivity main = start(MainActivity.class, null);
		final FeedbackActivity feedback = start(FeedbackActivity.class, null);
		idle();
		final ListView list = (ListView) feedback.findViewById(R.id.service_listview);
		// The private list is read once; the later size checks (20, then 21, then 22) only work
		// because the screen changes this same list in place.
		final List<FeedbackVo> items = ReflectionHelpers.getField(feedback, "feedbacks");
		assertEquals(20, items.size());
		assertEquals("问题19", items.get(19).getContent());

		// pulling down pages back to the older entries
		ReflectionHelpers.callInstanceMethod(list, "fireRefresh");
		idle();
		assertEquals(21, items.size());
		assertEquals("您好，欢迎使用！有任何问题请在这里留言。", items.get(0).getContent());

		setText(feedback, R.id.service_content_ed, "新的问题");
		click(feedback.findViewById(R.id.service_submit_btn));
		// A submitted entry is appended at the end, index 21.
		assertEquals("新的问题", items.get(21).getContent());
		// A fresh screen reloads from storage and lists the new entry last.
		FeedbackActivity again = start(FeedbackActivity.class, null);
		idle();
		List<FeedbackVo> reloaded = ReflectionHelpers.getField(again, "feedbacks");
		assertEquals("新的问题", reloaded.get(reloaded.size() - 1).getContent());

		// a pushed reply is listed at once and shows the dot in 设置 and 我的
		ConfigActivity config = start(ConfigActivity.class, null);
		assertEquals(View.GONE, config.findViewById(R.id.mine_new_msg_iv).getVisibility());
		// A push broadcast carrying content is taken as a reply: it is appended to the open
		// screen's list with msgType 1 and turns on the dot in both settings and main.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").putExtra("content", "已收到"));
		idle();
		assertEquals(View.VISIBLE, config.findViewById(R.id.mine_new_msg_iv).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_new_msg_iv).getVisibility());
		FeedbackVo reply = reloaded.get(reloaded.size() - 1);
		assertEquals("已收到", reply.getContent());
		assertEquals(1, reply.getMsgType());
	}

	// --- browser share gift, event tracking ---

	@Test
	public void browserShareEarnsGiftAndRefreshesBalance() throws Exception {
		logInAsC1();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
				.putExtra("url", "http://media.example/jicheng/a.html");
		final BrowserActivity browser = start(BrowserActivity.class, intent);
		click(browser.findViewById(R.id.title_share_img));
		// The friend-circle button sends a timeline share; the last recorded request is the one
		// just made.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.share_friend_btn));
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT_REQUESTS.get(WXAPIFactory.SENT_REQUESTS.size() - 1);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);

		// The share answer comes back as a launch of WXEntryActivity, which is started here with
		// that intent and finishes at once.
		Intent answer = shadowOf(browser).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		assertTrue(start(WXEntryActivity.class, answer).isFinishing());
		// The gift balance rises only after the server has recorded the share for c1.
		runUntil(() -> SessionManager.getCustomerVo2().getGiftBalance() > 0);
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_tv);
		assertTrue(message.getText().toString().startsWith("分享成功"));
		assertEquals("c1", BackendServer.shares().get(0));

		MainActivity main = start(MainActivity.class, null);
		click(main.findViewById(R.id.main_mine_tab));
		String user = ((TextView) main.findViewById(R.id.mine_user_tv)).getText().toString();
		// The mine tab shows the balance with two decimals, so a balance of 1.5 must appear as
		// 礼金：￥1.50.
		assertTrue(user, user.contains(String.format("礼金：￥%.2f", SessionManager.getCustomerVo2().getGiftBalance())));
	}

	@Test
	public void userActionsGoUpInBatchesAndLogsAndLocationsReachServer() throws Exception {
		// Uploads run inline, so counts can be asserted right after each tracking call.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		List<?> pending = ReflectionHelpers.getStaticField(EventTracker.class, "pendingActions");
		for (int i = 0; i < 4; i++) {
			// Selecting lessons only queues; nothing reaches the server until login, which sends
			// all five (four selections plus the login) in order and empties the queue.
			EventTracker.getInstance().selectLesson("SubClassActivity", "l" + i);
		}
		assertEquals(0, BackendServer.actions().size());
		EventTracker.getInstance().login();
		assertEquals(5, BackendServer.actions().size());
		Map<String, Object> first = BackendServer.actions().get(0);
		assertEquals("select_lesson", first.get("action"));
		assertEquals("l0", first.get("targetId"));
		assertEquals(0, pending.size());

		// while the server is down the actions are kept; the next upload sends at most 15 (the
		// restarted stand-in starts from its seed)
		BackendServer.stop();
		try {
			for (int i = 0; i < 20; i++) {
				EventTracker.getInstance().logout();
			}
		} finally {
			BackendServer.start();
		}
		// All 20 logouts are kept while the server is down.
		assertEquals(20, pending.size());
		for (int i = 0; i < 5; i++) {
			EventTracker.getInstance().logout();
		}
		assertEquals(15, BackendServer.actions().size());
		// After the restart five more make 25 queued; 15 reach the server and 10 stay queued.
		assertEquals(10, pending.size());

		AppLogService.e("DownloadThread", new IllegalStateException("boom"));
		// An error log with its exception reaches the server as one entry.
		assertEquals(1, BackendServer.logs().size());

		// Without the coarse location permission MainActivity would receive no fixes.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		MainActivity main = start(MainActivity.class, null);
		LocationManager manager = (LocationManager) main.getSystemService(Activity.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.25);
		fix.setLongitude(120.5);
		shadowOf(manager).simulateLocation(fix);
		idle();
		Location same = later(fix, 0);
		shadowOf(manager).simulateLocation(same);
		idle();
		// Two fixes at the same place a minute apart give only one upload.
		assertEquals(1, BackendServer.locations().size());
		shadowOf(manager).simulateLocation(later(same, 31.5));
		idle();
		// A move to latitude 31.5 gives a second.
		assertEquals(2, BackendServer.locations().size());
	}

	// --- the splash's other inputs, and answers that come after their screen is gone ---

	@Test
	public void splashGoesOnOnWifiOnlyDeviceWithServerDown() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// no mobile radio: no network info of that type at all
		ReflectionHelpers.<Map<Integer, NetworkInfo>>getStaticField(ShadowConnectivityManager.class, "networkTypeToNetworkInfo")
				.remove(ConnectivityManager.TYPE_MOBILE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// With only Wi-Fi and the server marked down, the splash must still reach the main screen
		// rather than stall.
		BackendServer.setDown();
		SplashActivity splash = start(SplashActivity.class, null);
		runUntil(() -> MainActivity.class.getName().equals(next(splash)));
	}

	@Test
	public void pushPaymentAndStartupAnswersForACollectedScreenAreDropped() throws Exception {
		// Each answer holder keeps its screen through a weak reference; clearing it stands for a
		// collected screen, and handling the message afterwards must neither throw nor start
		// anything.
		TPushHandler push = new TPushHandler(start(MainActivity.class, null));
		push.activityRef.clear();
		push.handleMessage(push.obtainMessage(0, "push registered"));

		Handler pay = ReflectionHelpers.getField(start(RechargeActivity.class, null), "handler");
		ReflectionHelpers.<WeakReference<?>>getField(pay, "activityRef").clear();
		// Message 1 carries a payment result string; with the screen gone it must be dropped.
		pay.handleMessage(pay.obtainMessage(1, "resultStatus={9000}"));

		// The task class is loaded by name and given a splash that was built but never set up.
		Object check = ReflectionHelpers.callConstructor(Class.forName("com.brarenia.gao.technologyvideo.ui.SplashCheckTask"),
				ClassParameter.from(SplashActivity.class, Robolectric.buildActivity(SplashActivity.class).get()));
		ReflectionHelpers.<WeakReference<?>>getField(check, "activityRef").clear();
		ReflectionHelpers.callInstanceMethod(check, "onPostExecute", ClassParameter.from(Boolean.class, false));
		// Nothing was started on the application, and the test passes only if none of the three
		// handlers threw.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
