/*
 * Shows one lesson's detail screen built from a lessonData JSON extra: name, teacher, chapter
 * count, length and prices at the top, with a chapters tab and an intro tab swapped into
 * content_frame. onCreate must parse lessonData before initViews, because nearly every method
 * reads it. initViews must also run before bindClickListeners and the tab methods, which use the
 * view fields it fills. All taps go through onClick, which picks a branch by view reference: the
 * tabs, the share dialog, the teacher lookup or buyLesson. refreshBuyState runs on every resume to
 * match the buy button and price row to PurchaseManager and SessionManager.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.fragmetn.CourseFragment;
import com.brarenia.gao.technologyvideo.fragmetn.IntroFragment;
import com.brarenia.gao.technologyvideo.network.PurchaseManager;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.service.TeacherService;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.EventTracker;
import com.brarenia.gao.technologyvideo.update.ImageUtil;
import com.brarenia.gao.technologyvideo.update.JsonUtils;
import com.brarenia.gao.technologyvideo.update.StringUtils;
import com.brarenia.gao.technologyvideo.vo.ChapterVo;
import com.brarenia.gao.technologyvideo.vo.LessonWithChapterVo;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * Acts as the click listener for its own views, and onClick tells them apart by reference.
 */
public class CourseActivity extends FragmentActivity implements View.OnClickListener{

	private Button introBtn;
	private ImageView backImg;
	private TextView introTv;
	private TextView courseTv;
	private LinearLayout courseLayout;
	private LinearLayout introLayout;
	private ImageView introImg;
	private ImageView courseImg;
	private ImageView shareImg;
	private TextView lessonNameTv;// 课程名称的TextView
	private TextView lessonLongTv;// 课程时长的TextView
	private TextView teacherNameTv;// 老师姓名的TextView
	private LinearLayout priceLayout;// 课程价格显示层
	private TextView oriPriceTv;// 课程原价格
	private TextView priceTv;// 课程现价格
	private Button buyBtn;

	Dialog shareDialog;

	/**
	 * Registers this activity on the six tappable views. onClick only recognises these same
	 * references, so a new button needs both a line here and a branch there.
	 */
	private void bindClickListeners() {
		backImg.setOnClickListener(this);
		introBtn.setOnClickListener(this);
		courseLayout.setOnClickListener(this);
		introLayout.setOnClickListener(this);
		shareImg.setOnClickListener(this);
		buyBtn.setOnClickListener(this);
	}

	/**
	 * Looks up every view field and fills the lesson header from lessonData, so lessonData must
	 * already be parsed. The text and visibility of buyBtn are left to refreshBuyState.
	 */
	private void initViews() {
		shareImg = (ImageView) findViewById(R.id.title_share_img);
		shareImg.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title_title_tv)).setText("课程介绍");
		backImg = (ImageView) findViewById(R.id.title_back_img);
		backImg.setVisibility(View.VISIBLE);
		introBtn = (Button) findViewById(R.id.course_intro_btn);
		courseLayout = (LinearLayout) findViewById(R.id.course_course_layout);
		courseImg = (ImageView) findViewById(R.id.course_course_img);
		introLayout = (LinearLayout) findViewById(R.id.course_intro_layout);
		introImg = (ImageView) findViewById(R.id.course_intro_img);
		introTv = (TextView) findViewById(R.id.course_intro_tv);
		courseTv = (TextView) findViewById(R.id.course_course_tv);

		lessonNameTv = (TextView) findViewById(R.id.course_lesson_name_tv);
		lessonNameTv.setText(lessonData.getLesson().getLessonName());

		teacherNameTv = (TextView) findViewById(R.id.course_teacher_name_tv);
		teacherNameTv.setText(String.format("讲师：%s", lessonData.getTeacherName()));

		lessonLongTv = (TextView) findViewById(R.id.course_lesson_long);

		List<ChapterVo> chapters = lessonData.getChapters();
		// A null chapter list counts as zero, so the line reads 共0章 instead of failing; three
		// chapters give 共3章.
		int chapterCount = (chapters == null ? 0 : chapters.size());
		lessonLongTv.setText(String.format("共%d章 - 时长：%s", chapterCount, lessonData.getLesson()
				.getLessonLong()));

		priceLayout = (LinearLayout) findViewById(R.id.price_layout);
		oriPriceTv = (TextView) findViewById(R.id.course_oriprice_tv);
		oriPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
		oriPriceTv.setText(StringUtils.formatNumber("￥0.00", lessonData.getLesson().getOriPrice()));
		priceTv = (TextView) findViewById(R.id.course_price_tv);
		priceTv.setText(StringUtils.formatNumber("￥0.00", lessonData.getLesson().getPrice()));

		buyBtn = (Button) findViewById(R.id.buy_lesson_btn);
	}

	/**
	 * There are three outcomes, checked in order. With no session, AppUtils.openLogin is called.
	 * An existing valid bill for this lesson _id does nothing. Otherwise PurchaseManager starts
	 * the purchase and reports to CourseDownloadCallback.
	 */
	private void buyLesson() {
		if (!SessionManager.isLoggedIn()) {
			AppUtils.openLogin(this);
			return;
		}

		boolean downloaded = PurchaseManager.getInstance().hasValidLessonBill(lessonData.getLesson().get_id());
		if (downloaded) {
			return;
		}
		PurchaseManager.getInstance().startLessonPurchase(this, lessonData.getLesson(), new CourseDownloadCallback(this));
	}

	// 创建Share的Dialog
	public void showShareDialog() {
		// Each call inflates a new layout and builds a new Dialog, replacing the shareDialog
		// reference. Each of the three buttons gets its own listener object built with this
		// activity.
		View view = LayoutInflater.from(this).inflate(R.layout.share_dialog, null);
		Button shareFriendBtn = (Button) view.findViewById(R.id.share_friend_btn);
		Button shareWechatBtn = (Button) view.findViewById(R.id.share_wechat_btn);
		Button shareCancelBtn = (Button) view.findViewById(R.id.share_cancel_btn);
		shareWechatBtn.setOnClickListener(new CourseShareSessionListener(this));
		shareFriendBtn.setOnClickListener(new CourseShareTimelineListener(this));
		shareCancelBtn.setOnClickListener(new CourseDialogDismissListener(this));

		shareDialog = new Dialog(this, R.style.CustomDialog);
		shareDialog.setContentView(view);

		Window dialogWindow = shareDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画

		shareDialog.show();

		// After show(), the window width is set to the display width so the bottom-gravity dialog
		// spans the screen.
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = display.getWidth();
		dialogWindow.setAttributes(p);
	}

	/**
	 * Parsed in onCreate from the lessonData extra. Every screen method dereferences it and its
	 * lesson, so both must be non-null.
	 */
	LessonWithChapterVo lessonData;

	/**
	 * Each call builds a new CourseFragment with the current chapter list and replaces whatever
	 * fragment sits in content_frame. It then marks the chapters tab as selected: the highlight
	 * colour and indicator image go on it, while the intro tab gets gray text and a hidden
	 * indicator.
	 */
	public void showChaptersTab() {
		CourseFragment fragment = new CourseFragment();
		fragment.setChapters(lessonData.getChapters());
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "course").commit();
		courseTv.setTextColor(0xff01a6db);
		introTv.setTextColor(Color.GRAY);
		introImg.setVisibility(View.GONE);
		courseImg.setVisibility(View.VISIBLE);
	}

	/**
	 * Mirrors showChaptersTab: a new IntroFragment holding the lesson description replaces the
	 * content, and the highlight and indicator move to the intro tab.
	 */
	public void showIntroTab() {
		IntroFragment fragment = new IntroFragment();
		fragment.setIntro(lessonData.getLesson().getDesc());
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "intro").commit();
		courseTv.setTextColor(Color.GRAY);
		introTv.setTextColor(0xff01a6db);
		introImg.setVisibility(View.VISIBLE);
		courseImg.setVisibility(View.GONE);
	}

	/**
	 * Builds a webpage share with the lesson name, description, a JPEG thumbnail of the logo108
	 * drawable and the lesson URL. toSession true targets WXSceneSession and false targets
	 * WXSceneTimeline. wxApi must already exist, which onCreate ensures.
	 */
	final void shareToWechat(boolean toSession) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = buildShareUrl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = lessonData.getLesson().getLessonName();
		msg.description = lessonData.getLesson().getDesc();
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo108);
		msg.thumbData = ImageUtil.compressToJpeg(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction tag is "jc" plus the current time in milliseconds, so requests sent at
		// different milliseconds get different ids.
		req.transaction = "jc" + System.currentTimeMillis();
		req.message = msg;
		req.scene = toSession ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	/**
	 * Joins the fixed host, the uhweb path with ctrl=jc_lesson_info, and the lesson _id as
	 * lessonId. A lesson id of 42 ends the URL with lessonId=42.
	 */
	private String buildShareUrl() {
		return String.format("%s/uhweb?ctrl=jc_lesson_info&lessonId=%s",
				"http://video.example", lessonData.getLesson().get_id());
	}

	public String getTeacherId() {
		return lessonData.getLesson().getTeacherId();
	}

	@Override
	public void onClick(View v) {
		// Returns early whenever AppUtils.isRapidRepeat() reports true, so a tap it flags as a
		// repeat runs no branch below.
		if (AppUtils.isRapidRepeat()) {
			return;
		}

		if (v == backImg) {
			finish();
		} else if (v == introBtn) {
			// Looks up the teacher by the lesson's teacher id and hands the result to
			// CourseTeacherCallback, then records a showTeacher event with the same id.
			TeacherService
					.queryTeacherById(getTeacherId(), new CourseTeacherCallback(this));

			EventTracker.getInstance().showTeacher(CourseActivity.class.getName(), getTeacherId());
		} else if (v == courseLayout) {
			showChaptersTab();
		} else if (v == introLayout) {
			showIntroTab();
		} else if (v == shareImg) {
			showShareDialog();
		} else if (v == buyBtn) {
			buyLesson();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course);
		// The order here matters. lessonData feeds initViews, initViews fills the fields that the
		// listeners and the tab switch use, and the chapters tab is shown first by default.
		String data = getIntent().getStringExtra("lessonData");
		lessonData = JsonUtils.fromJson(data, LessonWithChapterVo.class);

		initViews();
		bindClickListeners();
		showChaptersTab();
		// wxApi is created and registered only here, after the views are set up. shareToWechat
		// relies on it.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	/**
	 * Changes only text and visibility. An existing valid bill hides buyBtn, and no bill shows it
	 * as 全套下载. priceLayout is hidden whenever SessionManager.isPriceHidden() is true.
	 */
	final void refreshBuyState() {
		boolean bought = PurchaseManager.getInstance().hasValidLessonBill(lessonData.getLesson().get_id());
		if (bought) {
			buyBtn.setText("已购买");
			buyBtn.setVisibility(View.GONE);
		} else {
			buyBtn.setText("全套下载");
			buyBtn.setVisibility(View.VISIBLE);
		}

		if (SessionManager.isPriceHidden()) {
			priceLayout.setVisibility(View.GONE);
		} else {
			priceLayout.setVisibility(View.VISIBLE);
		}
	}

	private IWXAPI wxApi;

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first after onCreate, so the button follows bills or
		// login changed while another screen was on top.
		refreshBuyState();

	}

}
