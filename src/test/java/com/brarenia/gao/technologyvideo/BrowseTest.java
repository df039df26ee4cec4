/*
 * Drives the app's browsing screens end to end on Robolectric against the example backend: search,
 * course and teacher pages, chapter classes, favourites and comments, plus the rules these rest
 * on. Activities are built directly from the intents each screen would send. Background requests
 * are waited for by idling the main looper between short sleeps, and private state is read through
 * reflection. Backend data, the cache singletons, the session and the recorded WeChat requests are
 * all reset before every test.
 */
package com.brarenia.gao.technologyvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.cache.CacheManager;
import com.brarenia.gao.technologyvideo.cache.SearchKeyCache;
import com.brarenia.gao.technologyvideo.download.Chapter;
import com.brarenia.gao.technologyvideo.download.LessonInfo;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.ui.ClassActivity;
import com.brarenia.gao.technologyvideo.ui.ClassCommentActivity;
import com.brarenia.gao.technologyvideo.ui.CollectActivity;
import com.brarenia.gao.technologyvideo.ui.CommentActivity;
import com.brarenia.gao.technologyvideo.ui.CourseActivity;
import com.brarenia.gao.technologyvideo.ui.IntroActivity;
import com.brarenia.gao.technologyvideo.ui.LoginActivity;
import com.brarenia.gao.technologyvideo.ui.SearchActivity;
import com.brarenia.gao.technologyvideo.ui.SubClassActivity;
import com.brarenia.gao.technologyvideo.view.DragListView;
import com.brarenia.gao.technologyvideo.view.OnRefreshListener;
import com.brarenia.gao.technologyvideo.vo.BillVo;
import com.brarenia.gao.technologyvideo.vo.CustomerInfo;
import com.brarenia.gao.technologyvideo.vo.CustomerVo;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import example.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	@Before
	public void setUp() {
		// The server is started and its data reset before each test, so backend counts such as the
		// two starting comments on cls1 are the same every time.
		BackendServer.start();
		BackendServer.reset();
		// Nulling the singletons makes the next getInstance build them fresh for this test's
		// application.
		ReflectionHelpers.setStaticField(CacheManager.class, "instance", null);
		ReflectionHelpers.setStaticField(SearchKeyCache.class, "instance", null);
		SessionManager.restoreSession();
		// Cleared so that the share test's count of two covers only its own requests.
		WXAPIFactory.SENT_REQUESTS.clear();
	}

	@After
	public void tearDown() {
		// Drops any AsyncTask work left over from the finished test.
		ShadowPausedAsyncTask.reset();
	}

	// ---- helpers ----

	private static void idle() {
		// Runs every task queued on the main looper so far, including results posted back by
		// background requests.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void runUntil(Callable<Boolean> done) throws Exception {
		// Polls for up to 20 seconds; each round idles the looper and sleeps 20 ms so background
		// threads can post their results.
		long end = System.currentTimeMillis() + 20000;
		while (!done.call() && System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(20);
		}
		// Checks once more after the loop, so a timeout fails with the message instead of passing
		// silently.
		assertTrue("timed out", done.call());
	}

	/** Lets pending requests finish when nothing visible should change. */
	private static void settle() throws Exception {
		// Twenty-five rounds of 20 ms give pending work at least half a second.
		for (int i = 0; i < 25; i++) {
			idle();
			Thread.sleep(20);
		}
	}

	private static void click(View v) {
		// Each click moves the clock on by a second, so consecutive clicks are at least that far
		// apart in SystemClock time.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		v.performClick();
		idle();
	}

	private static void clickRow(ListView list, int position) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		// The item view is passed as null, so listeners that read a row's tag need row and a
		// direct listener call instead.
		list.performItemClick(null, position, 0);
		idle();
	}

	/** The row view the adapter draws, handed to the list's click listeners (they read its tag). */
	private static View row(ListView list, int index) {
		// A list's context is its activity, so this works only for activities with a
		// commentAdapter field; a null convertView makes the adapter build a fresh row.
		return ((BaseAdapter) field(list.getContext(), "commentAdapter")).getView(index, null, list);
	}

	private static void ok(AlertDialog dialog) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) {
		// The cast is unchecked: a wrong type fails with ClassCastException where the caller
		// assigns the result.
		return (T) ReflectionHelpers.getField(o, name);
	}

	private static String get(String path) {
		// Calls the backend directly, outside the UI, to seed data or check the server's state;
		// returns null when no response object comes back.
		cn.trinea.android.common.c.e r = cn.trinea.android.common.e.e.httpGet("http://api.example" + path);
		return r == null ? null : r.a();
	}

	private static void addComments(String customerId, String clsId, int count) throws Exception {
		for (int i = 0; i < count; i++) {
			// Contents are numbered from 0 and URL-encoded because the text is not ASCII; the
			// comment tests later expect exactly this order.
			assertNotNull(get("/rest/comment/add/" + customerId + "/" + clsId + "/" + URLEncoder.encode("评论" + i, "UTF-8")));
		}
	}

	private static BillVo bill(String clsId, long expiresInMs) {
		BillVo b = new BillVo();
		b.set_id("b-" + clsId);
		b.setLessonClsId(clsId);
		b.setLessonId("l1");
		b.setBuyTime(new Date());
		// A positive expiresInMs gives a bill that is still valid, a negative one an expired bill;
		// 86400000 ms is one day either way.
		b.setExpiredTime(new Date(System.currentTimeMillis() + expiresInMs));
		return b;
	}

	private static void login(String customerId, int vip, BillVo... bills) {
		CustomerVo vo = new CustomerVo();
		vo.set_id(customerId);
		vo.setMobile("13800000000");
		vo.setVip(vip);
		CustomerInfo info = new CustomerInfo();
		info.setCustomerVo(vo);
		List<BillVo> list = new ArrayList<>();
		for (BillVo b : bills) {
			list.add(b);
		}
		info.setBills(list);
		// Logs in with the same login type every time, carrying the given VIP flag and bills.
		SessionManager.login("jc", info);
	}

	private static ClassActivity openChapter(String chapterId) throws Exception {
		Chapter chapter = new Chapter();
		chapter.set_id(chapterId);
		chapter.setChapterName("章节 " + chapterId);
		Intent intent = new Intent().putExtra("chapter", chapter);
		final ClassActivity a = Robolectric.buildActivity(ClassActivity.class, intent).setup().get();
		// The classes load in the background, so the activity is returned only once its items list
		// has entries.
		runUntil(() -> !classItems(a).isEmpty());
		return a;
	}

	private static List<LessonInfo> classItems(ClassActivity a) {
		return field(a, "items");
	}

	/** A pull released past the header: the list enters its loading state and asks its listener. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void pull(DragListView list) throws Exception {
		Class state = DragListView.class.getDeclaredField("headState").getType();
		// The enum class comes from the field's declared type, so the test needs no reference to
		// it by name; setting the release state first makes the null up-event count as a release.
		ReflectionHelpers.setField(list, "headState", Enum.valueOf(state, "LV_RELEASE_REFRESH"));
		list.onActionUp(null);
		idle();
	}

	private static Intent next(Activity a) {
		// Removes the intent it returns, so each call yields the next one; runUntil uses
		// peekNextStartedActivity instead, which leaves the intent in place for this call.
		return shadowOf(a).getNextStartedActivity();
	}

	// ---- one test per job ----

	@Test
	public void searchShowsResultsAndKeepsAndClearsHistory() throws Exception {
		final SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText edit = a.findViewById(R.id.search_content_ed);
		View button = a.findViewById(R.id.search_btn);

		click(button);
		assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());

		edit.setText("没有这门课");
		click(button);
		runUntil(() -> a.getString(R.string.search_no_result).equals(ShadowToast.getTextOfLatestToast()));
		// A search without results starts nothing and keeps no keyword.
		assertNull(next(a));
		assertTrue(SearchKeyCache.getInstance().getKeys().isEmpty());

		edit.setText("Java");
		click(button);
		runUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent results = next(a);
		assertEquals(SubClassActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("Java", results.getStringExtra("keyword"));
		// The lessons extra is the server's JSON text, checked here by a lesson name it contains.
		assertTrue(results.getStringExtra("lessons").contains("Java 编程入门"));

		// the kept keyword is listed on the next visit, refills the box when tapped, and the footer clears it
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView list = again.findViewById(R.id.listview);
		// Two rows: the kept keyword and the footer. After the footer clears the history, only the
		// footer is counted.
		assertEquals(2, list.getAdapter().getCount());
		View keyRow = list.getAdapter().getView(0, null, list);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		// The listener is called directly with a real row view, since performItemClick would pass
		// no view.
		list.getOnItemClickListener().onItemClick(list, keyRow, 0, 0);
		assertEquals("Java", ((EditText) again.findViewById(R.id.search_content_ed)).getText().toString());
		click((View) field(again, "footerView"));
		assertEquals(1, list.getAdapter().getCount());
		// Reloading the singleton shows that the clearing reached storage, not only the screen.
		ReflectionHelpers.setStaticField(SearchKeyCache.class, "instance", null);
		assertTrue(SearchKeyCache.getInstance().getKeys().isEmpty());
	}

	@Test
	public void lessonOpensCourseWithTabsTeacherAndShare() throws Exception {
		// The keyword result is fetched straight from the backend and handed in as
		// SubClassActivity's lessons extra, the way a search would do it.
		Intent results = new Intent().putExtra("keyword", "Java").putExtra("lessons", get("/rest/lesson/keyword/Java"));
		final SubClassActivity sub = Robolectric.buildActivity(SubClassActivity.class, results).setup().get();
		clickRow((ListView) sub.findViewById(R.id.subclass_listview), 0);
		runUntil(() -> shadowOf(sub).peekNextStartedActivity() != null);
		Intent lesson = next(sub);
		assertEquals(CourseActivity.class.getName(), lesson.getComponent().getClassName());

		final CourseActivity course = Robolectric.buildActivity(CourseActivity.class, lesson).setup().get();
		assertEquals("Java 编程入门", ((TextView) course.findViewById(R.id.course_lesson_name_tv)).getText().toString());
		assertEquals("讲师：王明", ((TextView) course.findViewById(R.id.course_teacher_name_tv)).getText().toString());
		assertTrue(((TextView) course.findViewById(R.id.course_lesson_long)).getText().toString().startsWith("共2章"));
		assertNotNull(course.getSupportFragmentManager().findFragmentByTag("course"));
		ListView chapters = course.findViewById(R.id.course_listview);
		// Two chapter rows, matching the chapter count in the length text.
		assertEquals(2, chapters.getAdapter().getCount());
		click(course.findViewById(R.id.course_intro_layout));
		// Switching to the intro tab replaces the course fragment instead of adding one beside it.
		assertNotNull(course.getSupportFragmentManager().findFragmentByTag("intro"));
		assertNull(course.getSupportFragmentManager().findFragmentByTag("course"));

		// 讲师介绍 → IntroActivity with the teacher and the teacher's lessons
		click(course.findViewById(R.id.course_intro_btn));
		runUntil(() -> shadowOf(course).peekNextStartedActivity() != null);
		Intent teacher = next(course);
		assertEquals(IntroActivity.class.getName(), teacher.getComponent().getClassName());
		final IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, teacher).setup().get();
		assertEquals("王明", ((TextView) intro.findViewById(R.id.intro_teacher_name_tv)).getText().toString());
		runUntil(() -> ((List<?>) field(intro, "lessons")).size() == 2);
		assertFalse(((ListView) intro.findViewById(R.id.listview)).getAdapter().isEnabled(0)); // a tap on the header reaches no row

		// share to a chat, then to moments
		click(course.findViewById(R.id.title_share_img));
		// Each share tap opens the dialog again, and choosing a target records one request, so two
		// picks give two requests in order.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat_btn));
		click(course.findViewById(R.id.title_share_img));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.share_friend_btn));
		assertEquals(2, WXAPIFactory.SENT_REQUESTS.size());
		SendMessageToWX.Req chat = (SendMessageToWX.Req) WXAPIFactory.SENT_REQUESTS.get(0);
		SendMessageToWX.Req moments = (SendMessageToWX.Req) WXAPIFactory.SENT_REQUESTS.get(1);
		assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
		assertEquals("Java 编程入门", chat.message.title);
		assertTrue(chat.message.thumbData.length > 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void chapterListsClassesWithPriceStatusAndPeriod() throws Exception {
		ClassActivity free = openChapter("ch1");
		LessonInfo first = classItems(free).get(0);
		assertEquals("安装 JDK", first.name);
		// Free classes show the free price text and a viewing period.
		assertEquals(free.getString(R.string.price_free), first.price);
		assertTrue(first.info, first.info.contains("看1年"));

		// cls3's bill runs out a day from now and cls4's ran out a day ago, giving one bought and
		// one expired class in chapter ch2.
		login("c1", 0, bill("cls3", 86400000L), bill("cls4", -86400000L));
		ClassActivity paid = openChapter("ch2");
		List<LessonInfo> items = classItems(paid);
		assertEquals("已购买", items.get(0).price);
		assertTrue(items.get(0).info.contains("看3月"));
		assertEquals("已过期", items.get(1).price);
		ListView list = paid.findViewById(R.id.class_listview);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("已过期", ((TextView) row.findViewById(R.id.class_item_price)).getText().toString());
		assertEquals("流程控制", ((TextView) row.findViewById(R.id.class_item_name)).getText().toString());
	}

	@Test
	public void favouriteAClassNeedsLoginFirst() throws Exception {
		ClassActivity a = openChapter("ch1");
		ListView list = a.findViewById(R.id.class_listview);
		clickRow(list, 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.class_bottom).getVisibility());
		click(a.findViewById(R.id.class_collent_layout));
		// Without a session, the favourite tap opens the login screen instead of calling the
		// server.
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());

		login("c1", 0);
		click(a.findViewById(R.id.class_collent_layout));
		runUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// Row 0 of ch1 is cls1, which the server's favourite list now holds.
		assertTrue(get("/rest/favorite/list/c1").contains("\"lessonClsId\":\"cls1\""));
	}

	@Test
	public void classCommentsListPageAndDeleteOwn() throws Exception {
		// 22 comments make one full page of 20 and a second page of 2.
		addComments("c1", "cls2", 22);
		login("c1", 0);
		ClassActivity classes = openChapter("ch1");
		// Row 1 of ch1 is cls2, the class whose comments were added above.
		clickRow((ListView) classes.findViewById(R.id.class_listview), 1);
		click(classes.findViewById(R.id.class_comment_layout));
		Intent open = next(classes);
		assertEquals("第一个程序", open.getStringExtra("title"));

		final ClassCommentActivity a = Robolectric.buildActivity(ClassCommentActivity.class, open).setup().get();
		final List<?> comments = field(a, "comments");
		runUntil(() -> comments.size() == 20);
		DragListView list = a.findViewById(R.id.listview);
		pull(list);
		// The pull loads the second page onto the first.
		runUntil(() -> comments.size() == 22);
		// both pages in one date order, oldest first, none twice
		List<String> order = new ArrayList<>();
		for (int i = 0; i < 22; i++) {
			order.add("评论" + i);
		}
		List<Object> contents = new ArrayList<>();
		for (Object c : comments) {
			contents.add(ReflectionHelpers.getField(c, "content"));
		}
		assertEquals(order, contents);

		// tapping one's own comment asks first, then deletes it here and on the server
		final Object picked = ReflectionHelpers.getField(comments.get(2), "_id");
		// The position is one more than the row index because the list holds a header view before
		// its rows; the row view carries the tag the listener reads.
		list.getOnItemClickListener().onItemClick(list, row(list, 2), 3, 0);
		ok(ShadowAlertDialog.getLatestAlertDialog());
		// The local list shrinks at once, before the server is checked.
		assertEquals(21, comments.size());
		assertFalse(ids(comments).contains(picked));
		// The server delete runs in the background, so the check polls until the id is gone.
		runUntil(() -> !get("/rest/comment/listByCls/cls2").contains(picked.toString()));
	}

	@Test
	public void favouritesListOpenAndRemove() throws Exception {
		get("/rest/favorite/favorite/c1/cls6");
		get("/rest/favorite/favorite/c1/cls3");
		// Two favourites for c1 are seeded on the server above; only cls3 gets a bill, so one row
		// shows as bought and the other is offered for sale.
		login("c1", 0, bill("cls3", 86400000L));
		final CollectActivity a = Robolectric.buildActivity(CollectActivity.class).setup().get();
		final List<?> favorites = field(a, "favorites");
		runUntil(() -> favorites.size() == 2);
		ListView list = a.findViewById(R.id.collect_listview);
		View bought = list.getAdapter().getView(0, null, list);
		assertEquals("已购买", ((TextView) bought.findViewById(R.id.course_status)).getText().toString());

		// a bought class opens the download tab; one not bought offers it for sale with its name and price
		clickRow(list, 0);
		assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
		clickRow(list, 1);
		// The sale dialog needs its price loaded, so the wait is for its price view, not just any
		// dialog.
		runUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tip_dialog_price_tv) != null);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("相对布局", ((TextView) tip.findViewById(R.id.class_name)).getText().toString());
		assertEquals("¥15.00", ((TextView) tip.findViewById(R.id.tip_dialog_price_tv)).getText().toString());
		tip.dismiss();

		// long press → confirm → removed from the list and the server
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		// The long-press listener is called directly; row 0 here is cls3, which the server list no
		// longer holds afterwards.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		idle();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		runUntil(() -> favorites.size() == 1);
		assertFalse(get("/rest/favorite/list/c1").contains("cls3"));
	}

	@Test
	public void myCommentsListPageAndDelete() throws Exception {
		// After the first page of 20, the refresh brings the total to 23: the 21 comments added
		// here plus 2 that the reset backend already holds for c1.
		addComments("c1", "cls5", 21);
		login("c1", 0);
		final CommentActivity a = Robolectric.buildActivity(CommentActivity.class).setup().get();
		final List<?> comments = field(a, "comments");
		runUntil(() -> comments.size() == 20);
		DragListView list = a.findViewById(R.id.comment_listview);
		ReflectionHelpers.callInstanceMethod(list, "fireRefresh");
		runUntil(() -> comments.size() == 23);
		// 23 distinct ids show that no comment arrives twice across the two pages.
		assertEquals(23, ids(comments).size());

		final Object id = ReflectionHelpers.getField(comments.get(5), "_id");
		// A long press this time, with the position again one more than the index because of the
		// header.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 5), 6, 0);
		ok(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(22, comments.size());
		runUntil(() -> !get("/rest/comment/list/c1").contains(id.toString()));
	}

	// ---- rules the jobs rest on ----

	@Test
	public void vipSeesNoPriceNorPeriod() throws Exception {
		login("c1", 1, bill("cls3", 86400000L));
		LessonInfo item = classItems(openChapter("ch2")).get(0);
		// A VIP sees an empty price and no viewing period, even on a bought class.
		assertEquals("", item.price);
		assertFalse(item.info.contains("看"));
	}

	@Test
	public void shortFirstPageOfClassCommentsStopsPaging() throws Exception {
		LessonInfo cls1 = new LessonInfo();
		cls1.lessonClsId = "cls1";
		// The model passed as JSON carries only lessonClsId.
		Intent open = new Intent().putExtra("title", "安装 JDK").putExtra("selectedModel", new com.google.gson.Gson().toJson(cls1));
		ClassCommentActivity a = Robolectric.buildActivity(ClassCommentActivity.class, open).setup().get();
		final List<?> comments = field(a, "comments");
		runUntil(() -> comments.size() == 2);
		DragListView list = a.findViewById(R.id.listview);
		pull(list);
		// settle rather than runUntil, since the expected outcome is that nothing changes.
		settle();
		// the pull ends: the header leaves its loading state
		assertEquals("LV_NORMAL", ReflectionHelpers.getField(list, "headState").toString());
		assertEquals(2, comments.size());
	}

	@Test
	public void othersCommentsCannotBeDeleted() throws Exception {
		login("c9", 0);
		LessonInfo cls1 = new LessonInfo();
		cls1.lessonClsId = "cls1";
		Intent open = new Intent().putExtra("selectedModel", new com.google.gson.Gson().toJson(cls1));
		ClassCommentActivity a = Robolectric.buildActivity(ClassCommentActivity.class, open).setup().get();
		final List<?> comments = field(a, "comments");
		runUntil(() -> comments.size() == 2);
		DragListView list = a.findViewById(R.id.listview);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		list.getOnItemClickListener().onItemClick(list, row(list, 0), 1, 0);
		idle();
		// The latest dialog is still the same instance, so no confirm dialog opened for another
		// user's comment.
		assertTrue(before == ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, comments.size());
	}

	@Test
	public void loadMoreAsksOnceWhileItLoads() {
		DragListView list = new DragListView(RuntimeEnvironment.getApplication());
		final int[] loads = new int[1];
		list.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				loads[0]++;
			}
		});
		// The listener never ends the load, so the second click arrives while the first is still
		// loading.
		list.onClick(list);
		list.onClick(list);
		assertEquals(1, loads[0]);
	}

	private static Set<Object> ids(List<?> list) {
		Set<Object> ids = new HashSet<>();
		for (Object o : list) {
			// Duplicate ids collapse, so the set's size falls below the list's whenever an id
			// repeats.
			ids.add(ReflectionHelpers.getField(o, "_id"));
		}
		return ids;
	}
}
