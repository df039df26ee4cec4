/*
 * Robolectric tests that drive the app's download flow against the local BackendServer. They log
 * in, buy classes or lessons, and let DownloadManager fetch the videos, then check the file on
 * disk, the states shown in the download tab, the player screen and the conversion of old segment
 * rows. setUp clears the singletons and the tap guard by reflection, and tearDown logs out and
 * waits for the download thread to end, so each test starts from a clean process. The helpers keep
 * pumping the main looper while background threads work; switching the network type to "3g" keeps
 * queued downloads from moving.
 */
package com.brarenia.gao.technologyvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.app.JcApplication;
import com.brarenia.gao.technologyvideo.cache.CacheManager;
import com.brarenia.gao.technologyvideo.callback.ResultCallback;
import com.brarenia.gao.technologyvideo.dao.DownloadDatabase;
import com.brarenia.gao.technologyvideo.dao.DownloadStore;
import com.brarenia.gao.technologyvideo.database.DownloadDatabaseHelper;
import com.brarenia.gao.technologyvideo.download.Chapter;
import com.brarenia.gao.technologyvideo.download.ClassItem;
import com.brarenia.gao.technologyvideo.download.DownloadItem;
import com.brarenia.gao.technologyvideo.download.DownloadState;
import com.brarenia.gao.technologyvideo.downloader.DownloadInfo;
import com.brarenia.gao.technologyvideo.downloader.DownloadTaskManager;
import com.brarenia.gao.technologyvideo.network.DownloadSettings;
import com.brarenia.gao.technologyvideo.network.PurchaseManager;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.service.DownloadManager;
import com.brarenia.gao.technologyvideo.service.LoginService;
import com.brarenia.gao.technologyvideo.ui.ClassActivity;
import com.brarenia.gao.technologyvideo.ui.LoadDetailsActivity;
import com.brarenia.gao.technologyvideo.ui.SplashActivity;
import com.brarenia.gao.technologyvideo.ui.SubDownloadListActivity;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.vo.LessonVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpServer;

import example.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
	// cls8 "OSI 七层模型": 00:06:00 of 188-byte packets, 5 a second
	private static final int CLS8_SIZE = 360 * 5 * 188;

	@Before
	public void setUp() throws Exception {
		// The backend is started and then reset before every test, so server-side state left by an
		// earlier test does not carry over.
		BackendServer.start();
		BackendServer.reset();
		// a new process: the singletons open this test's databases, the tap guard starts afresh
		for (Class<?> c : new Class<?>[] { CacheManager.class, DownloadStore.class, DownloadTaskManager.class }) {
			// Nulling each static "instance" field makes the next getInstance build a new object
			// on this test's storage instead of reusing one from the previous test.
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		Field click = AppUtils.class.getDeclaredField("lastClickTime");
		click.setAccessible(true);
		// With -1 the first tap of a test is not taken as a rapid repeat of the last tap in the
		// previous test.
		click.set(null, -1L);
		SessionManager.restoreSession();
		// Downloads run by default; tests that need them to hold still switch to "3g" after this.
		JcApplication.getInstance().setNetworkType("wifi");
	}

	/** Logging out ends the download thread. */
	@After
	public void tearDown() throws Exception {
		// Logging out signals the download thread; the loop below then gives it up to 8 s to clear
		// isDownloading, polling every 50 ms without pumping the looper.
		SessionManager.logout();
		Field f = DownloadManager.class.getDeclaredField("isDownloading");
		f.setAccessible(true);
		long end = System.currentTimeMillis() + 8000;
		while ((Boolean) f.get(null) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		// Forced to false even after a timeout, so the next test's DownloadManager never sees a
		// thread as still running.
		f.set(null, false);
	}

	/**
	 * Polls the condition for up to 20 s of wall time, failing with "timed out" after that. Each
	 * pass runs whatever is posted to the main looper, so callbacks from background threads land,
	 * then sleeps 20 ms so those threads can move on. The condition is checked before the first
	 * idle, so an already-true condition returns at once.
	 */
	private static void runUntil(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Lets the tap guard (isRapidRepeat) and the 2 s list refresh pass. */
	private static void later() {
		// idleFor moves Robolectric's clock forward 2 s and runs every main-looper task that falls
		// due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/**
	 * Stores the code from either callback overload; code stays null until a callback fires, and
	 * helpers wait on exactly that.
	 */
	static class Result implements ResultCallback {
		Integer code;

		@Override
		public void onResult(int code, Object data) {
			this.code = code;
		}

		@Override
		public void onResult(int code, String msg) {
			this.code = code;
		}
	}

	private static void login() throws Exception {
		// No callback is passed, so the wait below goes by the session's logged-in flag instead.
		LoginService.getCustomer("c1", null);
		runUntil(SessionManager::isLoggedIn);
	}

	private static void buyClass(String clsId) throws Exception {
		Result r = new Result();
		PurchaseManager.getInstance().buyClass(clsId, r);
		runUntil(() -> r.code != null);
		// Code 0 is a successful purchase; any other code fails the test here rather than later.
		assertEquals(0, (int) r.code);
	}

	private static void buyLesson(String lessonId) throws Exception {
		Result r = new Result();
		LessonVo lesson = new LessonVo();
		lesson.set_id(lessonId);
		// Only the lesson id is set on the LessonVo, and the first argument is null.
		PurchaseManager.getInstance().buyLesson(null, lesson, r);
		runUntil(() -> r.code != null);
		assertEquals(0, (int) r.code);
	}

	private static boolean finished(String clsId) {
		return DownloadManager.getInstance().isFinishDownload(clsId);
	}

	private static byte[] serverBytes(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}

	/**
	 * Counts only the wrapped adapter's rows, so header or footer views are not counted. It gives
	 * -1 while no adapter is set, so a wait for 0 rows cannot pass before the list has loaded.
	 */
	private static int count(ListView list) {
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter == null ? -1 : adapter.getCount();
	}

	private static int indexOf(ListView list, String id) {
		for (int i = 0; i < count(list); i++) {
			DownloadItem item = (DownloadItem) list.getAdapter().getItem(i);
			// Rows with list type 1 are matched by lesson id and all other rows by class id; for
			// example, "l3" finds the lesson row and "cls1" finds a class row.
			if (id.equals(item.vo.getListType() == 1 ? item.vo.getLessonId() : item.vo.getLessonClsId())) {
				return i;
			}
		}
		// -1 means no row carries the id.
		return -1;
	}

	/** The row of a class, or of a lesson for a lesson id. */
	private static DownloadItem row(ListView list, String id) {
		return (DownloadItem) list.getAdapter().getItem(indexOf(list, id));
	}

	private static void tap(ListView list, String id) {
		// Letting 2 s pass first gets past both the tap guard and the periodic list refresh, so
		// the click is not ignored and the row index is current.
		later();
		int pos = indexOf(list, id);
		// The position is also passed as the row id.
		list.performItemClick(null, pos, pos);
		// Runs the work the click posted, so the states read right after the tap are already
		// updated.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void longPressAndConfirm(ListView list, String id) {
		int pos = indexOf(list, id);
		// The long-click listener is called directly, and then the positive button of the dialog
		// it opened is clicked.
		list.getOnItemLongClickListener().onItemLongClick(list, null, pos, pos);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static ListView downloadTab() throws Exception {
		Intent intent = new Intent(JcApplication.getInstance(), MainActivity.class).putExtra("tab", "download");
		// The "tab" extra opens the activity on its download tab; setup runs create, start and
		// resume, so the list is already attached when it is returned.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		return main.findViewById(R.id.load_listview);
	}

	private static LoadDetailsActivity play(ActivityController<LoadDetailsActivity> controller) {
		LoadDetailsActivity act = controller.setup().get();
		SurfaceView view = act.findViewById(R.id.videoview);
		SurfaceHolder holder = view.getHolder();
		// Robolectric creates no real surface, so every callback registered on the shadow's holder
		// is told the surface exists, which is the point where playback can start.
		for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return act;
	}

	private static ActivityController<LoadDetailsActivity> player(String clsId) {
		// The player takes the download record's own _id as "dlId", not the class id.
		Intent intent = new Intent(JcApplication.getInstance(), LoadDetailsActivity.class)
				.putExtra("dlId", PurchaseManager.getInstance().findDownloadByClsId(clsId).get_id());
		// The controller is returned without lifecycle calls, so callers choose when to set up,
		// pause or destroy the activity.
		return Robolectric.buildActivity(LoadDetailsActivity.class, intent);
	}

	/** What a pause halfway leaves: the first half on disk and the counts; gives the file's path. */
	private static String pausedHalfway(DownloadInfo task, byte[] full) throws Exception {
		String path = SessionManager.getDownloadFilePath(task.getLessonClsId());
		new File(path).getParentFile().mkdirs();
		// The file gets the full length, but only the first half of the bytes is written; for a
		// 1,001-byte video, 500 bytes are written. Callers pause the task first.
		try (RandomAccessFile out = new RandomAccessFile(path, "rw")) {
			out.setLength(full.length);
			out.write(full, 0, full.length / 2);
		}
		task.setLocalPath(path);
		// The counts match the bytes on disk, so a resume must continue at byte full.length / 2.
		task.setTotalCount(full.length);
		task.setDownloadedCount(full.length / 2);
		return path;
	}

	// ---- jobs ----

	@Test
	public void freeClassBoughtInClassActivityDownloadsToTheChosenStorage() throws Exception {
		login();
		Chapter chapter = new Chapter();
		chapter.set_id("ch1");
		chapter.setChapterName("第一章 开发环境");
		Intent intent = new Intent(JcApplication.getInstance(), ClassActivity.class).putExtra("chapter", chapter);
		ActivityController<ClassActivity> controller = Robolectric.buildActivity(ClassActivity.class, intent).setup();
		ClassActivity act = controller.get();
		ListView list = act.findViewById(R.id.class_listview);
		// The chapter's list loads asynchronously and holds two classes.
		runUntil(() -> count(list) == 2);
		later();
		list.performItemClick(null, 0, 0);
		Button load = act.findViewById(R.id.class_load_btn);
		assertEquals("下载", load.getText().toString());
		later();
		load.performClick();
		runUntil(() -> finished("cls1"));

		DownloadInfo task = DownloadTaskManager.getInstance().findTask("cls1");
		File file = new File(Environment.getExternalStorageDirectory(), "data/com.brarenia.jicheng/video/fcls1");
		// The chosen storage path is the external storage directory plus
		// "data/com.brarenia.jicheng/video/" and "f" before the class id.
		assertEquals(file.getAbsolutePath(), task.getLocalPath());
		// The file must match the server's bytes exactly, not just in length.
		assertArrayEquals(serverBytes(task.getUrl()), Files.readAllBytes(file.toPath()));
		controller.pause().resume(); // back on the screen, the list reloads
		// The button text changes only after the list reloads on resume; the finished row then
		// shows a visible mark with its content description.
		runUntil(() -> "播放".contentEquals(load.getText()));
		View mark = list.getAdapter().getView(0, null, list).findViewById(R.id.finish_download_iv);
		assertEquals(View.VISIBLE, mark.getVisibility());
		assertEquals("已下载", mark.getContentDescription());
	}

	@Test
	public void downloadTabPausesResumesOpensALessonAndDeletes() throws Exception {
		login();
		// off Wi-Fi the downloads wait, so the states hold still
		JcApplication.getInstance().setNetworkType("3g");
		buyClass("cls1");
		buyClass("cls2");
		buyLesson("l3");

		ListView list = downloadTab();
		MainActivity main = (MainActivity) list.getContext();
		// Three rows: the two bought classes and one row for the whole lesson l3.
		runUntil(() -> count(list) == 3);
		assertEquals(DownloadState.DOWNLOADING, row(list, "cls1").state);
		// Only one task downloads at a time, and the next one waits behind it.
		assertEquals(DownloadState.WAIT, row(list, "cls2").state);

		tap(list, "cls1");
		// Pausing the running task hands the download slot to the waiting one; resuming it below
		// takes the slot back and puts cls2 back into WAIT.
		assertEquals(DownloadState.PAUSE, row(list, "cls1").state);
		assertEquals(DownloadState.DOWNLOADING, row(list, "cls2").state);
		tap(list, "cls1");
		assertEquals(DownloadState.DOWNLOADING, row(list, "cls1").state);
		assertEquals(DownloadState.WAIT, row(list, "cls2").state);

		later();
		main.findViewById(R.id.pause_all_tv).performClick();
		assertEquals(DownloadState.PAUSE, row(list, "cls1").state);
		assertEquals(DownloadState.PAUSE, row(list, "cls2").state);
		later();
		main.findViewById(R.id.start_all_tv).performClick();
		// After start-all, neither row may still be paused; which of the two runs is not checked.
		assertFalse(row(list, "cls1").state == DownloadState.PAUSE || row(list, "cls2").state == DownloadState.PAUSE);

		// the lesson row opens the lesson's own list
		tap(list, "l3");
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SubDownloadListActivity.class.getName(), next.getComponent().getClassName());
		SubDownloadListActivity sub = Robolectric.buildActivity(SubDownloadListActivity.class, next).setup().get();
		ListView subList = sub.findViewById(R.id.lv_download_list);
		assertEquals(2, count(subList));
		// The sub-list rows are matched by class id, and the row's own class id is kept for the
		// delete and lookup below.
		String cls8 = row(subList, "cls8").vo.getLessonClsId();
		longPressAndConfirm(subList, cls8);
		runUntil(() -> count(subList) == 1);
		// Deleting the row also removes its task from DownloadTaskManager.
		assertNull(DownloadTaskManager.getInstance().findTask(cls8));

		// The record's _id is kept before the delete so the record can be looked up after the
		// restart and the server refresh.
		String cls2Id = row(list, "cls2").vo.get_id();
		longPressAndConfirm(list, "cls2");
		runUntil(() -> count(list) == 2);
		assertNull(DownloadTaskManager.getInstance().findTask("cls2"));
		// a lesson row goes with its classes; what is gone stays gone after a restart
		longPressAndConfirm(list, "l3");
		runUntil(() -> count(list) == 1);
		// restoreSession reloads the session from storage, which checks that the delete was stored
		// rather than only held in memory.
		SessionManager.restoreSession();
		assertNull(PurchaseManager.getInstance().findDownloadById(cls2Id));
		// the server dropped it too
		Result r = new Result();
		// Fetching the customer again replaces local data with the server's, so a null here means
		// the server no longer has the download either.
		LoginService.getCustomer("c1", r);
		runUntil(() -> r.code != null);
		assertNull(PurchaseManager.getInstance().findDownloadById(cls2Id));
	}

	@Test
	public void pausedDownloadResumesFromWhereItStopped() throws Exception {
		login();
		JcApplication.getInstance().setNetworkType("3g");
		buyClass("cls1");
		// The task is paused while still on 3g, so no bytes arrive before the half file is
		// written.
		DownloadManager.getInstance().pause("cls1");
		DownloadInfo task = DownloadTaskManager.getInstance().findTask("cls1");
		byte[] full = serverBytes(task.getUrl());
		int half = full.length / 2;
		String path = pausedHalfway(task, full);
		JcApplication.getInstance().setNetworkType("wifi");

		ListView list = downloadTab();
		runUntil(() -> count(list) == 1);
		View view = list.getAdapter().getView(0, null, list);
		// Sizes are shown in megabytes (bytes / 1,048,576) with two decimals, for both the paused
		// count and the total.
		assertEquals(String.format("已暂停  %.2fM/%.2fM", half / 1048576.0, full.length / 1048576.0),
				((TextView) view.findViewById(R.id.tv_cls_percent)).getText().toString());
		ProgressBar bar = view.findViewById(R.id.pb_download);
		// The progress bar counts raw bytes: max is the file size and progress the bytes already
		// on disk.
		assertEquals(full.length, bar.getMax());
		assertEquals(half, bar.getProgress());

		tap(list, "cls1");
		runUntil(() -> finished("cls1"));
		// The whole file must come out exactly right, which only happens if the second half was
		// written at the right offset.
		assertArrayEquals(full, Files.readAllBytes(new File(path).toPath()));
		later();
		assertEquals(DownloadState.FINISH, row(list, "cls1").state);
	}

	@Test
	public void finishedClassPlaysWithItsClassListAndComments() throws Exception {
		login();
		buyLesson("l3"); // queues its first class, cls8
		// cls9 is queued by hand, since buying the lesson queues only its first class.
		DownloadManager.getInstance().add(PurchaseManager.getInstance().findDownloadByClsId("cls9"));
		runUntil(() -> finished("cls8") && finished("cls9"));
		ActivityController<LoadDetailsActivity> controller = player("cls8");
		LoadDetailsActivity act = play(controller);
		TextView label = act.findViewById(R.id.loaddetails_cls_tv);
		assertEquals("OSI 七层模型", label.getText().toString());
		SeekBar seek = act.findViewById(R.id.seekbar_two);
		assertEquals(CLS8_SIZE / 752, seek.getMax());
		// A real 300 ms sleep lets the playback thread run, and the 1 s idle then runs its UI
		// updates.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(seek.getProgress() > 0);
		// The time label ends with the total length, 00:06:00 for cls8.
		assertTrue(((TextView) act.findViewById(R.id.video_time)).getText().toString().endsWith(" / 00:06:00"));

		act.findViewById(R.id.video_play_img).performClick(); // pause
		int at = LoadDetailsActivity.getPlayerPosition();
		Thread.sleep(100);
		// While paused, the player position must not change over 100 ms.
		assertEquals(at, LoadDetailsActivity.getPlayerPosition());
		seek.setProgress(200);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		// After a seek the player position equals the seek bar value, so the two use the same
		// units.
		assertEquals(200, LoadDetailsActivity.getPlayerPosition());

		// the 课时 list holds the lesson's classes; a tap plays another one
		ListView classes = act.findViewById(R.id.lesson_list_lv);
		assertEquals(2, count(classes));
		for (int i = 0; i < 2; i++) {
			// Rows are matched by name, since the list order is not assumed.
			if ("TCP/IP 协议".equals(((ClassItem) classes.getAdapter().getItem(i)).name)) {
				classes.performItemClick(null, i, i);
			}
		}
		assertEquals("TCP/IP 协议", label.getText().toString());

		act.findViewById(R.id.loaddetails_intro_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView comments = act.findViewById(R.id.listview);
		// The comment list starts empty for this class.
		runUntil(() -> count(comments) == 0);
		View send = act.findViewById(R.id.comment_submit_btn);
		send.performClick();
		// An empty comment is refused with a toast and never sent.
		assertEquals("评论内容不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) act.findViewById(R.id.comment_content_ed)).setText("看完了");
		send.performClick();
		runUntil(() -> count(comments) == 1);
		// an hour-long gigabyte file's seek bar: the time shown still fits
		seek.setMax(10000000);
		// Progress 6,000,000 of 10,000,000 is 60 % of 420 s, which is 252 s or 00:04:12. The
		// product 6,000,000 × 420 is above Integer.MAX_VALUE, so this label only comes out right
		// when the multiplication does not overflow an int.
		assertEquals("00:04:12 / 00:07:00", // TCP/IP 协议, now playing
				ReflectionHelpers.callInstanceMethod(act, "getProgressLabel", ClassParameter.from(int.class, 6000000)));

		// cls8 was left at 200, below 80 %, so it comes back there
		controller.pause().stop().destroy();
		// Destroying the screen resets the player position to 0, while cls8's saved position stays
		// at 200.
		assertEquals(0, LoadDetailsActivity.getPlayerPosition());
		assertEquals(200, SessionManager.getPlayPosition("cls8"));
		play(player("cls8"));
		// Reopening cls8 starts playback at the saved position or later.
		assertTrue(LoadDetailsActivity.getPlayerPosition() >= 200);
	}

	@Test
	public void wifiOnlyHoldsADownloadBackOffWifi() throws Exception {
		login();
		JcApplication.getInstance().setNetworkType("3g");
		buyClass("cls1");
		Thread.sleep(1500);
		// On 3g with no-Wi-Fi downloads not allowed, no bytes arrive even after 1.5 s of waiting.
		assertEquals(0, DownloadTaskManager.getInstance().findTask("cls1").getDownloadedCount());
		DownloadManager.getInstance().pause("cls1");
		DownloadManager.getInstance().startDownload("cls1");
		// a restart: the thread ends with the session, the start loads the resumed task and goes on
		tearDown();
		// Clearing the singleton makes the next getInstance load the tasks from storage, as a
		// fresh process would.
		ReflectionHelpers.setStaticField(DownloadTaskManager.class, "instance", null);
		login();
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Allowing downloads off Wi-Fi is the only thing that lets cls1 finish while the network
		// type is still "3g".
		new DownloadSettings(JcApplication.getInstance()).setAllowNoWifi(true);
		runUntil(() -> finished("cls1"));
	}

	// ---- rules and error paths ----

	@Test
	public void aTaskPausedTwiceResumesAndARemovedCurrentTaskStaysGone() throws Exception {
		login();
		JcApplication.getInstance().setNetworkType("3g");
		buyClass("cls1");
		DownloadManager manager = DownloadManager.getInstance();
		manager.pause("cls1");
		// A second pause of an already-paused task must not stop the start below from resuming it.
		manager.pause("cls1");
		manager.startDownload("cls1");
		assertFalse(manager.isPause("cls1"));

		DownloadItem item = new DownloadItem();
		DownloadItem.initItem(item, PurchaseManager.getInstance().findDownloadByClsId("cls1"));
		manager.delete(item);
		// The singleton is rebuilt from storage, so a null task shows the delete was stored and
		// not only dropped from memory.
		ReflectionHelpers.setStaticField(DownloadTaskManager.class, "instance", null);
		assertNull(DownloadTaskManager.getInstance().findTask("cls1"));
	}

	/** A download server of another kind: ignores Range, or sends no length. */
	@Test
	public void aServerThatIgnoresRangeOrSendsNoLength() throws Exception {
		login();
		JcApplication.getInstance().setNetworkType("3g");
		buyClass("cls1");
		buyClass("cls2");
		DownloadTaskManager manager = DownloadTaskManager.getInstance();
		DownloadInfo task = manager.findTask("cls1");
		byte[] full = serverBytes(task.getUrl());
		List<String> paths = new CopyOnWriteArrayList<>();
		// Port 0 gives a free port. Every request gets status 200 and the whole file, whatever
		// Range it asks for.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getRawPath();
			paths.add(path);
			// A length of 0 makes HttpServer send the body chunked, so the response carries no
			// Content-Length.
			exchange.sendResponseHeaders(200, path.equals("/no-length.ts") ? 0 : full.length);
			exchange.getResponseBody().write(full);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://localhost:" + server.getAddress().getPort();
			// cls1 paused halfway, resumed from a server that sends the whole file again
			DownloadManager.getInstance().pause("cls1");
			String path = pausedHalfway(task, full);
			// The URL keeps "%20"; the assertion on the raw path below checks it is requested
			// exactly as stored.
			task.setUrl(base + "/video/c%201.ts");
			manager.findTask("cls2").setUrl(base + "/no-length.ts");
			JcApplication.getInstance().setNetworkType("wifi");
			DownloadManager.getInstance().startDownload("cls1");
			runUntil(() -> finished("cls1"));
			// Even though the server sent the whole file again rather than the second half, the
			// file on disk must equal the original.
			assertArrayEquals(full, Files.readAllBytes(new File(path).toPath()));
			assertEquals("/video/c%201.ts", paths.get(0));
			// cls2: no size to reserve, so nothing is stored as one
			runUntil(() -> paths.size() > 2);
			assertEquals(0, manager.findTask("cls2").getTotalCount());
		} finally {
			// Logging out stops the download thread before the server stops, whether or not the
			// assertions passed.
			SessionManager.logout();
			server.stop(0);
		}
	}

	@Test
	public void aBrokenVideoFileIsReportedAndNothingPlays() throws Exception {
		login();
		buyClass("cls1");
		runUntil(() -> finished("cls1"));
		try (RandomAccessFile file = new RandomAccessFile(SessionManager.getDownloadFilePath("cls1"), "rw")) {
			// A finished download cut to zero bytes, then opened in the player.
			file.setLength(0);
		}
		LoadDetailsActivity act = play(player("cls1"));
		assertEquals("该课程视频文件有问题，请尝试删除并重新下载！", ShadowToast.getTextOfLatestToast());
		// The error is shown as a toast and the screen stays open.
		assertFalse(act.isFinishing());
	}

	@Test
	public void aDownloadWhoseFileIsGoneIsNoLongerFinished() throws Exception {
		login();
		buyClass("cls1");
		runUntil(() -> finished("cls1"));
		new File(SessionManager.getDownloadFilePath("cls1")).delete();
		DownloadItem item = new DownloadItem();
		DownloadItem.initItem(item, PurchaseManager.getInstance().findDownloadByClsId("cls1"));
		// A record whose file is missing must not be shown as finished.
		assertFalse(item.state == DownloadState.FINISH);
	}

	@Test
	public void oldSegmentRowsBecomeTasksOnce() throws Exception {
		SQLiteDatabase db = new DownloadDatabaseHelper(JcApplication.getInstance()).getWritableDatabase();
		// cls1 complete in two segments, cls2 half done
		db.insert("download_info", null, segment("cls1", 0, 0, 99, 100));
		db.insert("download_info", null, segment("cls1", 1, 100, 149, 50));
		db.insert("download_info", null, segment("cls2", 0, 0, 199, 100));
		db.close();
		File dir = new File(Environment.getExternalStorageDirectory(), "data/com.brarenia.jicheng/video");
		dir.mkdirs();
		// An empty file is enough for cls1 to count as present on disk.
		new File(dir, "fcls1").createNewFile();

		DownloadTaskManager manager = DownloadTaskManager.getInstance();
		DownloadInfo done = manager.findTask("cls1");
		// 150 is the sum of the two segments' done counts, 100 + 50, which also equals the span
		// from byte 0 to byte 149.
		assertEquals(150, done.getTotalCount());
		assertEquals(DownloadInfo.STATE_FINISHED, done.getState());
		assertTrue(manager.isDownloaded("cls1"));
		DownloadInfo half = manager.findTask("cls2");
		// cls2's one segment covers bytes 0–199 with 100 done, so it becomes a task that is still
		// downloading, has 100 bytes and keeps the segment's URL.
		assertEquals(DownloadInfo.STATE_DOWNLOADING, half.getState());
		assertEquals(100, half.getDownloadedCount());
		assertEquals("http://video.example/video/cls2.ts", half.getUrl());
		// No rows are left afterwards, so the conversion cannot run a second time.
		assertEquals(0, DownloadDatabase.getInstance().queryAll().size());
	}

	/**
	 * Builds one old-format row with the column names as stored, including "compelete_size"; the
	 * URL comes from the class id.
	 */
	private static ContentValues segment(String clsId, int index, int start, int end, int done) {
		ContentValues v = new ContentValues();
		v.put("lessonClsId", clsId);
		v.put("thread_id", index);
		v.put("start_pos", start);
		v.put("end_pos", end);
		v.put("compelete_size", done);
		v.put("url", "http://video.example/video/" + clsId + ".ts");
		return v;
	}

	@Test
	public void theDownloadTabAsksALoggedOutUserToLogIn() throws Exception {
		// setUp only restores the session and never logs in, so the tab opens logged out.
		ListView list = downloadTab();
		View root = list.getRootView();
		assertEquals(View.VISIBLE, root.findViewById(R.id.load_nologin_layout).getVisibility());
	}
}
