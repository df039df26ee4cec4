/*
 * Robolectric tests of buying and paying against the local BackendServer. They buy classes and
 * lessons through PurchaseManager and the class and course screens, recharge through the Alipay
 * and UnionPay screens, check the rules for valid bills, parse pay answers, and cover a backend
 * that cannot be reached. setUp logs in as customer c1 and loads that customer from the server, so
 * balance and bills start as the server has them. waitFor pumps the main looper while background
 * requests finish, and click first lets 2 s pass so the tap guard does not swallow the tap.
 */
package com.brarenia.gao.technologyvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.api.PaymentApi;
import com.brarenia.gao.technologyvideo.callback.ResultCallback;
import com.brarenia.gao.technologyvideo.download.Chapter;
import com.brarenia.gao.technologyvideo.download.LessonInfo;
import com.brarenia.gao.technologyvideo.network.PurchaseManager;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.pay.PayResultParser;
import com.brarenia.gao.technologyvideo.pay.PaymentResult;
import com.brarenia.gao.technologyvideo.service.LoginService;
import com.brarenia.gao.technologyvideo.ui.BuyRecordActivity;
import com.brarenia.gao.technologyvideo.ui.ClassActivity;
import com.brarenia.gao.technologyvideo.ui.CourseActivity;
import com.brarenia.gao.technologyvideo.ui.RechargeActivity;
import com.brarenia.gao.technologyvideo.ui.SpeedRechargeActivity;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.vo.BillVo;
import com.brarenia.gao.technologyvideo.vo.CustomerInfo;
import com.brarenia.gao.technologyvideo.vo.CustomerVo;
import com.brarenia.gao.technologyvideo.vo.LessonVo;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import example.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	/** Records which ResultCallback path was taken. */
	static class Recorder implements ResultCallback {
		/**
		 * The fields are volatile because the polling test thread reads them. data and msg are
		 * written before code, so once code is non-null the other field is already set.
		 */
		volatile Integer code;
		volatile Object data;
		volatile String msg;

		@Override
		public void onResult(int code, Object data) {
			this.data = data;
			this.code = code;
		}

		@Override
		public void onResult(int code, String msg) {
			this.msg = msg;
			this.code = code;
		}
	}

	/**
	 * All tests share the PurchaseManager singleton through this field.
	 */
	private final PurchaseManager pm = PurchaseManager.getInstance();

	@Before
	public void setUp() throws Exception {
		BackendServer.start();
		BackendServer.reset();
		// The uptime clock restarts with each test, so an earlier test's last click must not count.
		Field lastClick = AppUtils.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		lastClick.setLong(null, -1);
		com.alipay.android.app.sdk.a.setResult(null);
		// Clears any pay result an earlier test set on PayActivity, so each test starts with the
		// plugin's default answer.
		PayActivity.setPayResult(null);
		CustomerVo vo = new CustomerVo();
		vo.set_id("c1");
		CustomerInfo info = new CustomerInfo();
		info.setCustomerVo(vo);
		// Only the customer id is set locally; refreshCustomer then fills in the rest from the
		// server.
		SessionManager.login("jc", info);
		refreshCustomer();
	}

	@After
	public void tearDown() {
		// Starts the backend again in case a test stopped it.
		BackendServer.start();
	}

	/**
	 * Same polling as in the downloads tests, with a 10 s limit and 10 ms sleeps. After the
	 * condition holds, one more idle runs anything posted together with the result, such as a
	 * toast, before the assertions.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void refreshCustomer() throws Exception {
		final Recorder r = new Recorder();
		LoginService.getCustomer("c1", r);
		waitFor(() -> r.code != null);
		// The refresh must succeed, otherwise later balance checks would read stale data.
		assertEquals(Integer.valueOf(0), r.code);
	}

	private static double balance() throws Exception {
		// The balance is read only after a fresh fetch, so it shows what the server booked.
		refreshCustomer();
		return SessionManager.getCustomerVo2().getBalance();
	}

	private static LessonInfo info(String clsId, String price) {
		LessonInfo info = new LessonInfo();
		info.lessonClsId = clsId;
		// The name is set to the class id, which is why the tip dialog shows "cls3".
		info.name = clsId;
		info.price = price;
		return info;
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static boolean paying(Activity activity) throws Exception {
		// The "paying" field is read from the immediate superclass of the screen's class, so this
		// only works for screens whose direct parent declares it.
		Field f = activity.getClass().getSuperclass().getDeclaredField("paying");
		f.setAccessible(true);
		return f.getBoolean(activity);
	}

	private static void click(View v) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		v.performClick();
	}

	/** Opens the chapter's ClassActivity, picks its first class and taps the load button. */
	private static void loadFirstClass(String chapterId) throws Exception {
		Chapter chapter = new Chapter();
		chapter.set_id(chapterId);
		final ClassActivity activity = Robolectric.buildActivity(ClassActivity.class,
				new Intent().putExtra("chapter", chapter)).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.class_listview);
		// Waits for the chapter's two classes, lets the tap guard pass, then selects the first row
		// and presses load.
		waitFor(() -> list.getAdapter().getCount() == 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		list.performItemClick(null, 0, 0);
		click(activity.findViewById(R.id.class_load_btn));
	}

	// ---- jobs ----

	@Test
	public void freeClassBoughtFromClassActivityJoinsDownloadList() throws Exception {
		loadFirstClass("ch1");

		waitFor(() -> pm.findDownloadByClsId("cls1") != null);
		assertEquals("该课时已加入下载列表！", toast());
		assertTrue(pm.hasValidClassBill("cls1"));
		// The free class costs nothing, so the balance stays at 0.
		assertEquals(0.0, balance(), 1e-9);
	}

	@Test
	public void paidClassWithZeroBalanceShowsTipThenServerRefusal() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Recorder r = new Recorder();
		pm.fetchCustomerAndBuy(activity, info("cls3", "¥10.00"), r);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("cls3", ((TextView) tip.findViewById(R.id.class_name)).getText().toString());
		// Besides the single class, the tip dialog offers the whole lesson with its class count
		// and price.
		assertEquals("购买全套4课时只需:￥30.00元",
				((TextView) tip.findViewById(R.id.tip_buylesson_btn)).getText().toString());

		click(tip.findViewById(R.id.tip_sure_btn));
		waitFor(() -> r.code != null);
		// Code 2 comes with the server's message, which is also shown as a toast; nothing is
		// bought and nothing is queued.
		assertEquals(Integer.valueOf(2), r.code);
		assertTrue(r.msg.startsWith("余额不足"));
		assertEquals(r.msg, toast());
		assertFalse(pm.hasValidClassBill("cls3"));
		assertNull(pm.findDownloadByClsId("cls3"));
	}

	@Test
	public void wholeLessonBoughtFromCourseActivity() throws Exception {
		String lessonData = cn.trinea.android.common.e.e.httpGet("http://api.example/rest/lesson/id/l3").a();
		// CourseActivity takes the lesson's data as the "lessonData" string extra.
		CourseActivity activity = Robolectric.buildActivity(CourseActivity.class,
				new Intent().putExtra("lessonData", lessonData)).setup().get();
		click(activity.findViewById(R.id.buy_lesson_btn));
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("计算机网络基础", ((TextView) confirm.findViewById(R.id.lesson_name_tv)).getText().toString());

		click(confirm.findViewById(R.id.ok_btn));
		waitFor(() -> pm.hasValidLessonBill("l3"));
		// The lesson bill is followed by download entries for the lesson's two classes.
		assertEquals(2, pm.getLessonDownloadItems("l3").size());
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("全套下载完成", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void rechargeByAlipayChecksAmountAndLeavesBalanceUnpaid() throws Exception {
		final RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		EditText amount = (EditText) activity.findViewById(R.id.recharge_ed);
		View alipay = activity.findViewById(R.id.recharge_zhifubao_layout);

		// An empty amount and 50000.5 are both refused on the screen: a toast, and no payment
		// starts.
		for (String bad : new String[] { "", "50000.5" }) {
			amount.setText(bad);
			click(alipay);
			assertEquals("请输入有效的充值金额！", toast());
			assertFalse(paying(activity));
		}
		// Zero passes the screen's check and is refused by the server; the refusal ends the attempt.
		amount.setText("0");
		click(alipay);
		waitFor(() -> !paying(activity));
		assertEquals("充值金额须大于0元且不超过50000元！", toast());

		amount.setText("10");
		click(alipay);
		// A valid amount sets paying as soon as the click is handled, before any answer arrives.
		assertTrue(paying(activity));
		// Only the Alipay stand-in's answer, through the handler, ends a signed order's attempt.
		waitFor(() -> !paying(activity));
		assertFalse(activity.isFinishing());
		// No payment is completed here, so nothing is credited.
		assertEquals(0.0, balance(), 1e-9);
	}

	/** Runs the UnionPay plugin that the screen started (the order marked paid first, if so) and hands back its answer. */
	private static void answerUnionPay(Activity screen, boolean paid) {
		// The screen starts the plugin for a result; its intent carries the order's "tn".
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(PayActivity.class.getName(), request.getComponent().getClassName());
		if (paid) {
			// The order is marked paid on the server before the plugin is told to answer
			// "success", so a later check finds it paid.
			assertTrue(BackendServer.markPaid(request.getStringExtra("tn")));
			PayActivity.setPayResult("success");
		}
		PayActivity plugin = Robolectric.buildActivity(PayActivity.class, request).setup().get();
		// The plugin's result code and intent are handed back to the screen as its activity
		// result.
		shadowOf(screen).receiveResult(request, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
	}

	@Test
	public void rechargeByUnionPayCreditsPaidOrderThenBuysPaidClass() throws Exception {
		// 充值 12.5: the default unpaid answer leaves the screen and the balance; a paid one credits it and closes
		final RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		((EditText) recharge.findViewById(R.id.recharge_ed)).setText("12.5");
		click(recharge.findViewById(R.id.recharge_yinlian_layout));
		waitFor(() -> !paying(recharge));
		answerUnionPay(recharge, false);
		// One second of wall time with the looper pumped gives an unpaid answer room to act, if it
		// did anything.
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
		assertFalse(recharge.isFinishing());
		assertEquals(0.0, balance(), 1e-9);
		click(recharge.findViewById(R.id.recharge_yinlian_layout));
		waitFor(() -> !paying(recharge));
		answerUnionPay(recharge, true);
		waitFor(recharge::isFinishing);
		// Read straight from the session without a refresh, so the screen itself must have stored
		// the new balance.
		assertEquals(12.5, SessionManager.getCustomerVo2().getBalance(), 1e-9);

		// 快速充值 100元
		final SpeedRechargeActivity speed = Robolectric.buildActivity(SpeedRechargeActivity.class).setup().get();
		((RadioButton) speed.findViewById(R.id.r100)).setChecked(true);
		click(speed.findViewById(R.id.recharge_yinlian_layout));
		waitFor(() -> !paying(speed));
		answerUnionPay(speed, true);
		waitFor(speed::isFinishing);
		// 12.5 + 100 = 112.5.
		assertEquals(112.5, SessionManager.getCustomerVo2().getBalance(), 1e-9);

		// the recharged balance buys a paid class from ClassActivity's 购买本课时
		loadFirstClass("ch2");
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tip_sure_btn) != null);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tip_sure_btn));
		waitFor(() -> pm.hasValidClassBill("cls3"));
		// The ¥10 class leaves 112.5 − 10 = 102.5.
		assertEquals(102.5, balance(), 1e-9);
		BuyRecordActivity records = Robolectric.buildActivity(BuyRecordActivity.class).setup().get();
		final ListView rows = (ListView) records.findViewById(R.id.buyrecord_listview);
		waitFor(() -> rows.getAdapter().getCount() > 0);
		View row = rows.getAdapter().getView(0, null, rows);
		// The record's description names the class and the course on two lines.
		assertEquals("购买课时：变量与类型\n课程：Java 编程入门", ((TextView) row.findViewById(R.id.buy_desc)).getText().toString());
		assertEquals("￥10.00", ((TextView) row.findViewById(R.id.buy_price)).getText().toString());
	}

	@Test
	public void buyRecordsListTheAccountsConsumeRecords() throws Exception {
		Recorder r = new Recorder();
		pm.buyClass("cls1", r);
		waitFor(() -> r.code != null);
		assertEquals(Integer.valueOf(0), r.code);

		BuyRecordActivity activity = Robolectric.buildActivity(BuyRecordActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.buyrecord_listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		// Only the one free purchase is listed, at ¥0.00.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("购买课时", ((TextView) row.findViewById(R.id.buy_consume_type)).getText().toString());
		assertEquals("购买课时：安装 JDK\n课程：Java 编程入门",
				((TextView) row.findViewById(R.id.buy_desc)).getText().toString());
		assertEquals("￥0.00", ((TextView) row.findViewById(R.id.buy_price)).getText().toString());
	}

	// ---- rules ----

	@Test
	public void vipBuysPaidClassAndLessonWithoutAnyDialog() throws Exception {
		// With the VIP flag set on the server, purchases go through with no tip or confirm dialog.
		BackendServer.setVip("c1", true);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Recorder r = new Recorder();
		pm.fetchCustomerAndBuy(activity, info("cls3", "¥10.00"), r);
		waitFor(() -> r.code != null);
		assertEquals(Integer.valueOf(0), r.code);
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(pm.hasValidClassBill("cls3"));

		Recorder lesson = new Recorder();
		pm.startLessonPurchase(activity, lessonVo("l2"), lesson);
		waitFor(() -> lesson.code != null);
		assertEquals(Integer.valueOf(0), lesson.code);
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
		assertTrue(pm.hasValidLessonBill("l2"));
		// Neither the VIP class nor the VIP lesson is charged to the balance.
		assertEquals(0.0, balance(), 1e-9);
	}

	private static LessonVo lessonVo(String id) {
		LessonVo vo = new LessonVo();
		vo.set_id(id);
		return vo;
	}

	@Test
	public void lessonDialogOfferedFromTipDialogAndCancelBuysNothing() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Recorder r = new Recorder();
		pm.fetchCustomerAndBuy(activity, info("cls3", "¥10.00"), r);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog tip = ShadowDialog.getLatestDialog();
		click(tip.findViewById(R.id.tip_buylesson_btn));
		Dialog buyLesson = ShadowDialog.getLatestDialog();
		// Choosing the whole-lesson offer closes the tip and opens the lesson dialog.
		assertFalse(tip.isShowing());
		assertEquals("共4节课时，有效期1年",
				((TextView) buyLesson.findViewById(R.id.desc_tv)).getText().toString());
		click(buyLesson.findViewById(R.id.cancel_btn));
		assertFalse(buyLesson.isShowing());
		assertNull(r.code);
		// Cancelling fires no callback and creates no bill for l1.
		assertFalse(pm.hasValidLessonBill("l1"));
	}

	@Test
	public void billValidityRules() {
		// Bills are set straight on the session's customer info with no server involved. Expiry is
		// relative to now (1 s ago, or 100 s ahead), and the buy time (1–4 ms after the epoch)
		// only orders them.
		BillVo expiredCls = bill("b1", 0, "l1", "cls3", -1000, 1);
		BillVo validCls = bill("b2", 0, "l1", "cls3", 100000, 2);
		BillVo validLessonAsClass = bill("b3", 0, "l2", null, 100000, 3);
		BillVo expiredLesson = bill("b4", 1, "l1", null, -1000, 4);
		CustomerInfo info = SessionManager.getCustomerInfo();
		List<BillVo> bills = new ArrayList<BillVo>();
		bills.add(expiredCls);
		info.setBills(bills);

		assertFalse(pm.hasValidClassBill("cls3"));
		bills.add(validCls);
		assertTrue(pm.hasValidClassBill("cls3"));
		assertSame(validCls, pm.findLatestBill(bills, "cls3"));
		// An empty class id matches no bill.
		assertNull(pm.findLatestBill(bills, ""));

		// Only type 1 bills count for a whole lesson, and an expired one does not.
		bills.add(validLessonAsClass);
		bills.add(expiredLesson);
		assertFalse(pm.hasValidLessonBill("l2"));
		assertFalse(pm.hasValidLessonBill("l1"));
		// findLessonBill still returns the expired lesson bill; only the validity check rejects
		// it.
		assertSame(expiredLesson, pm.findLessonBill("l1"));

		SessionManager.logout();
		assertFalse(pm.hasValidClassBill("cls3"));
		// After logout there are no bills, and class checks fail.
		assertNull(pm.getBills2());
	}

	private static BillVo bill(String id, int type, String lessonId, String clsId, long expiresInMs, long boughtAt) {
		BillVo b = new BillVo();
		b.set_id(id);
		b.setBillType(type);
		b.setLessonId(lessonId);
		b.setLessonClsId(clsId);
		b.setExpiredTime(new Date(System.currentTimeMillis() + expiresInMs));
		b.setBuyTime(new Date(boughtAt));
		return b;
	}

	@Test
	public void payResultParserReadsAnswerAndRefusesUnverifiedSign() {
		// Parts are read from "key={value}" pairs. A cancel answer carries its memo, leaves
		// success empty and has no valid sign.
		PayResultParser cancelled = new PayResultParser("resultStatus={6001};memo={用户中途取消};result={}");
		cancelled.parse();
		assertEquals("用户中途取消", cancelled.memo);
		assertEquals("", cancelled.success);
		assertFalse(cancelled.signValid);

		String paid = "partner=\"p\"&out_trade_no=\"A1\"&success=\"true\"";
		PayResultParser unsigned = new PayResultParser("resultStatus={9000};memo={支付成功};result={" + paid + "}");
		unsigned.parse();
		assertEquals("支付成功", unsigned.memo);
		assertEquals("true", unsigned.success);
		assertEquals(paid, unsigned.result);
		// A success answer without a sign is still not valid.
		assertFalse(unsigned.signValid);

		PayResultParser signed = new PayResultParser("resultStatus={9000};memo={支付成功};result={" + paid
				+ "&sign_type=\"RSA\"&sign=\"c2lnbg==\"}");
		signed.parse();
		assertEquals("true", signed.success);
		// Carrying a sign field is not enough; this sign does not verify, so signValid stays
		// false.
		assertFalse(signed.signValid);
	}

	@Test
	public void alipaySuccessAnswerIsNotCreditedWithoutVerifiedSign() throws Exception {
		PaymentResult order = PaymentApi.getInstance().requestAlipaySign("c1", "10", "充值");
		assertEquals("OK", order.ret);
		// The order string starts with out_trade_no="…", and the regex keeps only the quoted trade
		// number.
		String tradeNo = order.txtsign.replaceAll("^out_trade_no=\"([^\"]*)\".*", "$1");
		assertTrue(BackendServer.markPaid(tradeNo));
		// The preset answer reports success with the server's own order string and sign, and the
		// order is already marked paid on the server; even so, the test expects no credit.
		com.alipay.android.app.sdk.a.setResult("resultStatus={9000};memo={支付成功};result={partner=\"p\"&" + order.txtsign
				+ "&success=\"true\"&sign_type=\"RSA\"&sign=\"" + order.sign + "\"}");

		final RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.recharge_ed)).setText("10");
		click(activity.findViewById(R.id.recharge_zhifubao_layout));
		waitFor(() -> !paying(activity));
		// Room for a confirm request, which a valid sign would have sent.
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
		assertFalse(activity.isFinishing());
		assertEquals(0.0, balance(), 1e-9);
	}

	// ---- error paths ----

	@Test
	public void networkFailureEndsBuyAndOrderRequests() throws Exception {
		// With the backend down, every request in this test fails to connect.
		BackendServer.stop();
		Recorder r = new Recorder();
		pm.buyClass("cls1", r);
		waitFor(() -> r.code != null);
		// A buy that cannot reach the server ends with code -1 and a failure message instead of
		// hanging.
		assertEquals(Integer.valueOf(-1), r.code);
		assertEquals("购买失败！", r.msg);
		// Requesting an order gives null rather than throwing.
		assertNull(PaymentApi.getInstance().requestUnionPayOrder("c1", "10", "充值"));

		final RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.recharge_ed)).setText("10");
		click(activity.findViewById(R.id.recharge_yinlian_layout));
		waitFor(() -> !paying(activity));
		// The recharge screen ends the attempt and shows the network toast.
		assertEquals("网络不给力，请稍后重试！", toast());
	}
}
