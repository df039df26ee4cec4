/*
 * Tests the UnionPay form widgets by building them directly on the Robolectric application context
 * from inline JSON specs written in org.json's lenient syntax (unquoted keys, single quotes). Each
 * test drives a widget through its exposed fields (inputView.editText, contentLayout, tipView,
 * keypad) or by clicking its child views. It then checks texts, layout parameters, isValid and
 * isFilled. Only the keypad test that opens the popup builds a real Activity, because a
 * PopupWindow needs a window to show over. The countdown test waits for the widget's
 * CountdownThread and then idles the main looper so that what the ended countdown posted is
 * delivered.
 */
package com.unionpay.mobile.android.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.UIConfig;
import com.unionpay.mobile.android.languages.LanguageManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

// The widgets need none of the app: a plain Application keeps the app's start-up out of these tests.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetsTest {

	/**
	 * Shared by the tests that need no window; the keypad test that shows its popup builds its own
	 * Activity.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * org.json accepts unquoted keys and single-quoted strings, so the specs below need no escaped
	 * double quotes.
	 */
	private static JSONObject json(String text) throws Exception {
		return new JSONObject(text);
	}

	/**
	 * Writes straight into the widget's EditText with no focus or clicks; tests then read back
	 * through getText or getValue to see any cut the widget applies.
	 */
	private static void type(BaseWidget widget, String text) {
		widget.inputView.editText.setText(text);
	}

	/**
	 * Index 0 is the label in the widgets tested here; the cast throws ClassCastException if that
	 * child is not a TextView.
	 */
	private static TextView textChild(ViewGroup group, int index) {
		return (TextView) group.getChildAt(index);
	}

	// --- the SMS-code field ---

	@Test
	public void smsCodeFieldShowsItsSpecAndNeedsSixDigits() throws Exception {
		// The spec's value '12' is preloaded, so the field counts as filled yet fails isValid
		// until six digits are present.
		SmsCodeWidget sms = new SmsCodeWidget(context, 400, json(
				"{label:'短信验证码',tip:'请输入6位验证码',placeholder:'验证码',name:'smsCode',value:'12'}"));
		assertEquals("短信验证码", textChild(sms, 0).getText().toString());
		assertEquals("请输入6位验证码", sms.tipView.getText().toString());
		assertEquals("验证码", sms.inputView.editText.getHint().toString());
		assertEquals("smsCode", sms.getName());
		assertEquals("12", sms.getValue());
		assertTrue(sms.isFilled());
		assertEquals(InputType.TYPE_CLASS_NUMBER, sms.inputView.editText.getInputType());
		// (400 - margin) / 3 * 2 for the input, the rest of the row for the button.
		assertEquals((400 - UIConfig.margin) / 3 * 2, sms.inputView.getLayoutParams().width);
		// Integer division runs before the * 2, so for a margin of 10: 390 / 3 = 130, input 260,
		// button 400 - 260 = 140.
		assertEquals(400 - (400 - UIConfig.margin) / 3 * 2, sms.contentLayout.getChildAt(1).getLayoutParams().width);
		assertFalse(sms.isValid());

		// Seven digits come back as six, so the field keeps at most six characters, and exactly
		// six pass while five fail.
		type(sms, "1234567");
		assertEquals("123456", sms.getText());
		assertTrue(sms.isValid());
		type(sms, "12345");
		assertFalse(sms.isValid());
		// An empty field whose readonly is the string 'TRUE' still passes, so read-only fields
		// skip the six-digit check.
		assertTrue(new SmsCodeWidget(context, 400, json("{readonly:'TRUE'}")).isValid());
	}

	@Test
	public void sendButtonReportsTheWidgetOnlyToASetListener() throws Exception {
		SmsCodeWidget sms = new SmsCodeWidget(context, 400, json("{label:'验证码'}"));
		TextView button = (TextView) sms.contentLayout.getChildAt(1);
		assertEquals(LanguageManager.current.sendSmsText, button.getText().toString());
		// A click before any listener is set must not throw; the list is created only afterwards,
		// so it cannot record this click.
		button.performClick();

		final List<Selectable> selected = new ArrayList<Selectable>();
		sms.setListener(new OnSelectListener() {
			public void onSelected(Selectable selectable) {
				selected.add(selectable);
			}
		});
		button.performClick();
		// Exactly one entry shows the earlier listener-less click was dropped and not delivered
		// later.
		assertEquals(1, selected.size());
		assertSame(sms, selected.get(0));
	}

	@Test
	public void countdownStartsAtSixtyDisablesTheButtonAndReEnablesItAtTheEnd() throws Exception {
		SmsCodeWidget sms = new SmsCodeWidget(context, 400, json("{}"));
		TextView button = (TextView) sms.contentLayout.getChildAt(1);
		sms.startCountdown();
		// startCountdown sets the button to the countdown text for 60, disables it and creates the
		// handler the ticks go through.
		assertEquals(String.format(LanguageManager.current.smsCountdownFormat, 60), button.getText().toString());
		assertFalse(button.isEnabled());
		assertTrue(sms.handler != null);

		// A tick is fed by hand instead of waiting: what 0 with arg1 42 must show 42 in the same
		// format and keep the button disabled.
		Message tick = Message.obtain();
		tick.what = 0;
		tick.arg1 = 42;
		sms.handleMessage(tick);
		assertEquals(String.format(LanguageManager.current.smsCountdownFormat, 42), button.getText().toString());
		assertFalse(button.isEnabled());

		// Cut the 60 s short: an interrupted countdown ends as a finished one does.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Matching on the owner field picks only this widget's CountdownThread, so threads
			// left by other tests are not interrupted.
			if (thread instanceof CountdownThread && ((CountdownThread) thread).owner == sms) {
				thread.interrupt();
				// Waits up to 5 s for the thread to end, so whatever it posts when ending is
				// queued before the looper is idled.
				thread.join(5000);
			}
		}
		// The reset to sendSmsText, the re-enabling and the cleared handler arrive through the
		// main looper, so they show only after this idle.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LanguageManager.current.sendSmsText, button.getText().toString());
		assertTrue(button.isEnabled());
		assertNull(sms.handler);
	}

	// --- the expiry date, regex, length-limited and required fields ---

	@Test
	public void expiryDateTakesMmyyFromThisMonthOn() throws Exception {
		ExpiryDateWidget expiry = new ExpiryDateWidget(context, 400, json("{label:'有效期',placeholder:'MMYY'}"));
		assertEquals("MMYY", expiry.inputView.editText.getHint().toString());
		// Validity is judged against the current month: this month and later months pass, last
		// month fails.
		Calendar now = Calendar.getInstance();
		Calendar lastMonth = Calendar.getInstance();
		lastMonth.add(Calendar.MONTH, -1);

		type(expiry, mmyy(now));
		assertTrue(expiry.isValid());
		// Month 01 of next year; (year + 1) % 100 with %02d gives two digits, so a year ending in
		// 99 wraps to 00.
		type(expiry, String.format(Locale.US, "01%02d", (now.get(Calendar.YEAR) + 1) % 100));
		assertTrue(expiry.isValid());
		type(expiry, mmyy(lastMonth));
		assertFalse(expiry.isValid());
		// Months 13 and 00 fail though the year is in the future, so the month range 01 to 12 is
		// checked on its own.
		type(expiry, String.format(Locale.US, "13%02d", (now.get(Calendar.YEAR) + 1) % 100));
		assertFalse(expiry.isValid());
		type(expiry, String.format(Locale.US, "00%02d", (now.get(Calendar.YEAR) + 1) % 100));
		assertFalse(expiry.isValid());
		// Five characters are cut to four and three characters fail, so exactly the four MMYY
		// digits are needed.
		type(expiry, "12345");
		assertEquals("1234", expiry.getText());
		type(expiry, "123");
		assertFalse(expiry.isValid());
	}

	private static String mmyy(Calendar c) {
		// Calendar.MONTH counts from 0, hence the + 1; % 100 keeps the last two digits of the
		// year.
		return String.format(Locale.US, "%02d%02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR) % 100);
	}

	@Test
	public void regexFieldMatchesItsPatternOrTakesOneTo64Characters() throws Exception {
		// With a regexp, validity follows the pattern: eleven digits starting with 1 pass, and the
		// same length ending in a letter fails.
		RegexInputWidget phone = new RegexInputWidget(context, 400, json("{label:'手机号',regexp:'1[0-9]{10}'}"));
		type(phone, "13800000000");
		assertTrue(phone.isValid());
		type(phone, "1380000000a");
		assertFalse(phone.isValid());

		// Without a regexp the field needs 1 to 64 characters: empty fails, two characters pass,
		// 65 fail.
		RegexInputWidget free = new RegexInputWidget(context, 400, json("{label:'姓名'}"));
		assertFalse(free.isValid());
		type(free, "张三");
		assertTrue(free.isValid());
		// new char[65] holds 65 NUL characters, and replace turns them into 65 'x', one past the
		// limit.
		type(free, new String(new char[65]).replace('\0', 'x'));
		assertFalse(free.isValid());

		// readonly true disables the EditText, and the value 'abc' passes though it does not match
		// [0-9]+, so read-only fields skip the pattern check.
		RegexInputWidget readonly = new RegexInputWidget(context, 400, json("{regexp:'[0-9]+',readonly:true,value:'abc'}"));
		assertFalse(readonly.inputView.editText.isEnabled());
		assertTrue(readonly.isValid());
	}

	@Test
	public void lengthLimitedFieldCutsAtMaxLengthAndChecksOnlyTheUpperBound() throws Exception {
		// An empty field is already valid here, and the text is cut at 5 characters and stays
		// valid, since only the upper bound is checked.
		MaxLengthInputWidget limited = new MaxLengthInputWidget(context, 400, json("{label:'备注',maxLength:5}"));
		assertTrue(limited.isValid());
		type(limited, "abcdefgh");
		assertEquals("abcde", limited.getText());
		assertTrue(limited.isValid());

		MaxLengthInputWidget byDefault = new MaxLengthInputWidget(context, 400, json("{label:'卡号'}"));
		// Without maxLength the field keeps 23 characters, so 30 digits are cut to 23.
		type(byDefault, new String(new char[30]).replace('\0', '6'));
		assertEquals(23, byDefault.getText().length());
	}

	@Test(expected = NumberFormatException.class)
	public void lengthLimitedFieldRejectsANonNumericMaxLength() throws Exception {
		// maxLength is parsed as a number while the widget is built, so a non-numeric value fails
		// construction itself.
		new MaxLengthInputWidget(context, 400, json("{maxLength:'abc'}"));
	}

	@Test
	public void requiredFieldIsAPasswordAndNeedsText() throws Exception {
		RequiredFieldWidget secret = new RequiredFieldWidget(context, 400, json("{label:'密码',tip:'必填'}"));
		// The password variation hides the typed characters; the field is neither valid nor filled
		// until at least one character is there.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
				secret.inputView.editText.getInputType());
		assertFalse(secret.isValid());
		assertFalse(secret.isFilled());
		type(secret, "x");
		assertTrue(secret.isValid());
	}

	@Test
	public void layoutFollowsTypeMarginAndEmptyLabel() throws Exception {
		// With type 'String' the widget has a single child and no tipView, so the given tip is not
		// shown.
		RegexInputWidget plain = new RegexInputWidget(context, 400, json("{type:'String',label:'不显示',tip:'不显示'}"));
		assertEquals(1, plain.getChildCount());
		assertNull(plain.tipView);

		// With no label the first child is kept but set GONE, and margin '1', given as a string,
		// indents the tip by UIConfig.tipMargin.
		RegexInputWidget indented = new RegexInputWidget(context, 400, json("{tip:'提示',margin:'1'}"));
		assertEquals(View.GONE, indented.getChildAt(0).getVisibility());
		assertEquals(UIConfig.tipMargin, ((LinearLayout.LayoutParams) indented.tipView.getLayoutParams()).leftMargin);
	}

	// --- the PIN keypad ---

	@Test
	public void keypadAppendsAndDeletesDigitsAndFinishes() throws Exception {
		// A PopupWindow is shown over an attached window, so this test builds an Activity and puts
		// the widget into its content view.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout form = new LinearLayout(activity);
		UPPinWidget pin = new UPPinWidget(activity, json("{label:'支付密码',placeholder:'6位数字'}"));
		form.addView(pin);
		activity.setContentView(form);
		assertEquals("6位数字", pin.pinInput.getHint().toString());
		// Kept to check that closing the keypad leaves the height as it was.
		int height = pin.getLayoutParams().height;

		// Clicking the field opens the keypad popup and gives the widget a bottom margin of four
		// button heights.
		pin.pinInput.performClick();
		assertTrue(pin.keypadPopup.isShowing());
		assertEquals(4 * UIConfig.buttonHeight, ((ViewGroup.MarginLayoutParams) pin.getLayoutParams()).bottomMargin);

		// Keys are found by view id, ids 0 to 9 being the digits; the field shows one * per digit
		// while getText returns the digits.
		for (int key : new int[] { 1, 2, 3, 4, 5 })
			pin.keypad.findViewById(key).performClick();
		assertEquals("12345", pin.getText());
		assertEquals("*****", pin.pinInput.getText().toString());
		assertFalse(pin.isValid());
		// Id 20 deletes the last digit: 12345 becomes 1234.
		pin.keypad.findViewById(20).performClick();
		assertEquals("1234", pin.getText());
		assertEquals("****", pin.pinInput.getText().toString());
		for (int key : new int[] { 0, 9, 8 })
			pin.keypad.findViewById(key).performClick();
		// 1234 plus 0 and 9 gives 123409 and the 8 is dropped, since six digits are the limit;
		// digitCount is then 6 and the PIN valid.
		assertEquals("123409", pin.getText());
		assertEquals(6, pin.digitCount);
		assertTrue(pin.isValid());

		// Id 10 finishes: the popup closes, the bottom margin returns to UIConfig.margin and the
		// height is unchanged.
		pin.keypad.findViewById(10).performClick();
		assertFalse(pin.keypadPopup.isShowing());
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) pin.getLayoutParams();
		assertEquals(UIConfig.margin, params.bottomMargin);
		assertEquals(height, params.height);
	}

	@Test
	public void keypadIgnoresASeventhDigitAndDeleteOnEmpty() throws Exception {
		// Built on the application context and never shown, so key clicks are handled without the
		// popup being open.
		UPPinWidget pin = new UPPinWidget(context, json("{}"));
		// Delete on an empty PIN does nothing and leaves it unfilled.
		pin.keypad.findViewById(20).performClick();
		assertEquals("", pin.getText());
		assertFalse(pin.isFilled());
		// Seven presses of key 7 leave six digits and six asterisks.
		for (int i = 0; i < 7; i++)
			pin.keypad.findViewById(7).performClick();
		assertEquals("777777", pin.getText());
		assertEquals("******", pin.pinInput.getText().toString());
	}

	// --- title bar, status icon, confirm popup ---

	@Test
	public void titleBarAndStatusIconShowTheirParts() {
		TitleBarView bar = new TitleBarView(context, "银联支付");
		assertEquals("银联支付", textChild(bar, 0).getText().toString());
		// Child 0 is the title text and child 1 must carry a background drawable.
		assertTrue(bar.getChildAt(1).getBackground() != null);
		assertEquals(UIConfig.titleBarHeight, bar.getLayoutParams().height);

		StatusIconLayout status = new StatusIconLayout(context);
		View icon = status.getChildAt(0);
		// The default state has the same colour as after setIconState(true), so a new icon starts
		// in the active state.
		int active = color(icon);
		status.setIconState(false);
		assertTrue(active != color(icon));
		status.setIconState(true);
		assertEquals(active, color(icon));
		assertEquals(1, new StatusIconLayout(context, false).getChildCount());
	}

	private static int color(View view) {
		// Expects a GradientDrawable background with a colour set; GradientDrawable.getColor
		// returns null when none was, and this line would then throw.
		return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
	}

	@Test
	public void confirmHandsTheCurrentChoiceToTheCallback() {
		PopupHolder holder = new PopupHolder(context, "确定");
		holder.setValue("A");
		// A confirm click with no callback must do nothing; the list is created only afterwards,
		// so it cannot record this click.
		holder.getConfirmButton().performClick();
		final List<String> confirmed = new ArrayList<String>();
		holder.setCallback(new PopupHolder.Callback() {
			public void onConfirm(String value) {
				confirmed.add(value);
			}
		});
		// The callback gets the value current at click time, so B and not A, and only once.
		holder.setValue("B");
		holder.getConfirmButton().performClick();
		assertEquals(1, confirmed.size());
		assertEquals("B", confirmed.get(0));
	}
}
