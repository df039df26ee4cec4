/*
 * Hosts the app's three bottom tabs. Home and download each swap a new fragment into main_content,
 * while the mine tab hides that frame and shows a fixed layout of entry rows filled from the
 * session. onCreate picks the start tab from the intent and posts a message to TPushHandler. It
 * also registers a receiver that reaches refreshNewMsg through MainFeedbackHandler and, when
 * coarse location is granted, feeds network fixes to MainLocationListener. onResume rebuilds the
 * mine rows and the new-message dot, and onDestroy undoes the receiver and location registrations.
 */
package com.brarenia.gao.technologyvideo;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.fragmetn.DownloadFragment;
import com.brarenia.gao.technologyvideo.fragmetn.HomePageFragment;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.receiver.MessageReceiver;
import com.brarenia.gao.technologyvideo.service.FeedbackService;
import com.brarenia.gao.technologyvideo.ui.BuyRecordActivity;
import com.brarenia.gao.technologyvideo.ui.CollectActivity;
import com.brarenia.gao.technologyvideo.ui.CommentActivity;
import com.brarenia.gao.technologyvideo.ui.ConfigActivity;
import com.brarenia.gao.technologyvideo.ui.MessageDetailsActivity;
import com.brarenia.gao.technologyvideo.ui.RechargeActivity;
import com.brarenia.gao.technologyvideo.ui.SpeedRechargeActivity;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.EventTracker;
import com.brarenia.gao.technologyvideo.update.StringUtils;
import com.brarenia.gao.technologyvideo.vo.CustomerVo;

/**
 * 主界面: tabs 首页, 下载 and 我的. The extra "tab" = "download" opens 下载, on the lesson of the
 * extra "lessonId" when given; any other start opens 首页.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * The three tab labels. selectTab colours them, and onClick matches the clicked view against
	 * them by identity.
	 */
	private TextView homeTab;
	private TextView downloadTab;
	private TextView mineTab;
	/**
	 * The content frame and the mine layout are shown alternately: after any selectTab exactly one
	 * of them is visible.
	 */
	private View contentFrame;
	private View mineLayout;
	private TextView userText;
	private View collectItem;
	private View commentItem;
	private View buyRecordItem;
	private View rechargeItem;
	private View speedRechargeItem;
	private View messageItem;
	private View configItem;
	/**
	 * Visible only while FeedbackService.haveNewFeedBack is set; refreshNewMsg is where it is
	 * toggled.
	 */
	ImageView newMsgIcon;

	/**
	 * The push token that TPushHandler hands over.
	 */
	private String pushToken;
	/**
	 * Registered in onCreate and unregistered in onDestroy, which assumes the registration
	 * happened.
	 */
	private BroadcastReceiver messageReceiver;
	/**
	 * Both stay null when coarse location is not granted, which is why onDestroy checks
	 * locationManager before removeUpdates.
	 */
	private LocationManager locationManager;
	private MainLocationListener locationListener;

	public void setPushToken(String token) {
		pushToken = token;
	}

	private void selectTab(TextView tab) {
		// The chosen tab gets the highlight colour and the other two plain grey, so each call
		// fully resets all three labels.
		homeTab.setTextColor(tab == homeTab ? 0xff01a6db : Color.GRAY);
		downloadTab.setTextColor(tab == downloadTab ? 0xff01a6db : Color.GRAY);
		mineTab.setTextColor(tab == mineTab ? 0xff01a6db : Color.GRAY);
		// The mine tab hides the fragment frame; home and download hide the mine layout.
		contentFrame.setVisibility(tab == mineTab ? View.GONE : View.VISIBLE);
		mineLayout.setVisibility(tab == mineTab ? View.VISIBLE : View.GONE);
	}

	private void showFragment(Fragment fragment) {
		// replace drops whatever fragment is in main_content, so switching between home and
		// download always discards the previous fragment and its state.
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
	}

	void showHomeTab() {
		selectTab(homeTab);
		// A new HomePageFragment on each call, which runs its server check and page load again.
		showFragment(new HomePageFragment());
	}

	/**
	 * A new fragment each time, since DownloadFragment reads its "lessonId" argument only once.
	 */
	void showDownloadTab(String lessonId) {
		selectTab(downloadTab);
		DownloadFragment fragment = new DownloadFragment();
		Bundle args = new Bundle();
		// A plain tab click passes null here, so the fragment gets a null lessonId argument.
		args.putString("lessonId", lessonId);
		fragment.setArguments(args);
		showFragment(fragment);
	}

	void showMineTab() {
		selectTab(mineTab);
		// The mine tab has no fragment of its own. The current home or download fragment is
		// removed rather than hidden, so going back to either tab builds a new one.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().remove(fragment).commit();
		}
		refreshMine();
	}

	/**
	 * Logged out the user row offers the login; logged in it shows the user and the balances.
	 */
	private void refreshMine() {
		// getCustomerVo2 may be null even when isLoggedIn is true; both must hold before the user
		// line is shown.
		CustomerVo customer = SessionManager.getCustomerVo2();
		if (SessionManager.isLoggedIn() && customer != null) {
			// Falls back to the mobile number when the user code is empty.
			String name = StringUtils.isEmpty(customer.getUserCode()) ? customer.getMobile() : customer.getUserCode();
			// The name and both balances, each formatted with the pattern ￥0.00, fill
			// R.string.mine_user.
			userText.setText(getString(R.string.mine_user, name,
					StringUtils.formatNumber("￥0.00", customer.getBalance()),
					StringUtils.formatNumber("￥0.00", customer.getGiftBalance())));
		} else {
			userText.setText(R.string.mine_login);
		}
		// Every mine refresh, including the one in onResume, also updates the new-message dot.
		refreshNewMsg();
	}

	void refreshNewMsg() {
		// The static flag is read fresh on each call, so the dot reflects it only at refresh time.
		newMsgIcon.setVisibility(FeedbackService.haveNewFeedBack ? View.VISIBLE : View.GONE);
	}

	private void initViews() {
		homeTab = (TextView) findViewById(R.id.main_home_tab);
		downloadTab = (TextView) findViewById(R.id.main_download_tab);
		mineTab = (TextView) findViewById(R.id.main_mine_tab);
		contentFrame = findViewById(R.id.main_content);
		mineLayout = findViewById(R.id.main_mine_layout);
		userText = (TextView) findViewById(R.id.mine_user_tv);
		collectItem = findViewById(R.id.mine_collect_tv);
		commentItem = findViewById(R.id.mine_comment_tv);
		buyRecordItem = findViewById(R.id.mine_buyrecord_tv);
		rechargeItem = findViewById(R.id.mine_recharge_tv);
		speedRechargeItem = findViewById(R.id.mine_speedrecharge_tv);
		messageItem = findViewById(R.id.mine_message_tv);
		configItem = findViewById(R.id.mine_config_layout);
		newMsgIcon = (ImageView) findViewById(R.id.main_new_msg_iv);
		// Every view in this array routes to onClick; a view left out of it gets no click handler.
		View[] clickable = { homeTab, downloadTab, mineTab, userText, collectItem, commentItem, buyRecordItem,
				rechargeItem, speedRechargeItem, messageItem, configItem };
		for (View view : clickable) {
			view.setOnClickListener(this);
		}
	}

	private void open(Class<?> screen) {
		startActivity(new Intent(this, screen));
	}

	@Override
	public void onClick(View v) {
		// A click flagged by AppUtils.isRapidRepeat is ignored entirely, tab clicks included.
		if (AppUtils.isRapidRepeat()) {
			return;
		}
		// Tabs, settings and messages are matched before the login check, so they work without a
		// session.
		if (v == homeTab) {
			showHomeTab();
		} else if (v == downloadTab) {
			// null opens the download tab with no preselected lesson.
			showDownloadTab(null);
		} else if (v == mineTab) {
			showMineTab();
		} else if (v == configItem) {
			open(ConfigActivity.class);
		} else if (v == messageItem) {
			open(MessageDetailsActivity.class);
		} else if (!SessionManager.isLoggedIn()) {
			// the user row and the remaining entries need a login first
			AppUtils.openLogin(this);
		} else if (v == collectItem) {
			// When logged in, a click on userText matches none of these branches and does nothing.
			open(CollectActivity.class);
		} else if (v == commentItem) {
			open(CommentActivity.class);
		} else if (v == buyRecordItem) {
			open(BuyRecordActivity.class);
		} else if (v == rechargeItem) {
			open(RechargeActivity.class);
		} else if (v == speedRechargeItem) {
			open(SpeedRechargeActivity.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViews();
		// Comparing from the literal side keeps a missing tab extra (null) on the home path.
		if ("download".equals(getIntent().getStringExtra("tab"))) {
			showDownloadTab(getIntent().getStringExtra("lessonId"));
		} else {
			showHomeTab();
		}

		// Posts what 0 with a text object to a new TPushHandler bound to this activity.
		new TPushHandler(this).obtainMessage(0, "push registered").sendToTarget();

		// replies from customer service mark new feedback while the app is open
		messageReceiver = new MessageReceiver(new MainFeedbackHandler(this));
		// Only broadcasts carrying this push action reach MessageReceiver.
		registerReceiver(messageReceiver, new IntentFilter("com.tencent.android.tpush.action.PUSH_MESSAGE"));

		// Checked first, so without the grant location is skipped entirely rather than requested.
		if (checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
			locationListener = new MainLocationListener();
			// Network provider, with updates at most every 60000 ms and a minimum distance of 0,
			// so any move qualifies.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 0, locationListener);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume, so a login or balance change made in a screen opened from
		// here shows on return.
		refreshMine();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(messageReceiver);
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
		// Only a real finish reports the quit; a destroy caused by a configuration change does
		// not.
		if (isFinishing()) {
			EventTracker.getInstance().quitApp();
		}
		super.onDestroy();
	}
}
