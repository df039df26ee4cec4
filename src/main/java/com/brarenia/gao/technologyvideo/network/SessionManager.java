/*
 * Keeps the login state and customer data in three static fields that mirror CacheManager and
 * fills them on first use: every public reader calls ensureLoaded, which runs restoreSession until
 * loaded is set. login and restoreSession replace the in-memory state, while setCustomerVo and
 * applyBuyResult edit the shared CustomerInfo in place and save it. Helpers also store playback
 * positions per class, build the local path of a class file and start the main, download and
 * player screens.
 */
package com.brarenia.gao.technologyvideo.network;

import android.app.Activity;
import android.content.Intent;

import com.brarenia.gao.technologyvideo.MainActivity;
import com.brarenia.gao.technologyvideo.app.JcApplication;
import com.brarenia.gao.technologyvideo.cache.CacheManager;
import com.brarenia.gao.technologyvideo.ui.LoadDetailsActivity;
import com.brarenia.gao.technologyvideo.update.StringUtils;
import com.brarenia.gao.technologyvideo.vo.BillVo;
import com.brarenia.gao.technologyvideo.vo.BuyResult;
import com.brarenia.gao.technologyvideo.vo.CustomerInfo;
import com.brarenia.gao.technologyvideo.vo.CustomerVo;
import com.brarenia.gao.technologyvideo.vo.DownloadListVo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * The login session, persisted through CacheManager. The parsed CustomerInfo is kept in one static
 * field, so every caller edits the same instance; changes are saved back with saveCustomerInfo.
 * The stored customer stays after logout, for the login screen to prefill.
 */
public class SessionManager {
	/**
	 * Prefix for the per-class playback keys; for example, class id 42 uses the key
	 * play_position_42.
	 */
	private static final String KEY_PLAY_POSITION = "play_position_";

	/**
	 * login also sets this, so a later ensureLoaded does not replace the new session with the
	 * stored one.
	 */
	private static volatile boolean loaded = false;
	private static volatile boolean loggedIn = false;
	private static volatile CustomerInfo customerInfo;

	/**
	 * Loads the stored session into memory. The other members load it on first use as well.
	 */
	public static synchronized void restoreSession() {
		CacheManager cacheManager = CacheManager.getInstance();
		customerInfo = cacheManager.getCustomerInfo();
		loggedIn = cacheManager.getIsLogin();
		loaded = true;
	}

	/**
	 * restoreSession is synchronized, so concurrent first calls run one at a time and read the
	 * same stored values.
	 */
	private static void ensureLoaded() {
		if (!loaded) {
			restoreSession();
		}
	}

	public static synchronized void login(String loginType, CustomerInfo info) {
		customerInfo = info;
		loggedIn = true;
		loaded = true;
		CacheManager cacheManager = CacheManager.getInstance();
		// Customer, login flag and login type are all saved, so restoreSession after a restart
		// gives the same state.
		cacheManager.saveCustomerInfo(info);
		cacheManager.saveIsLogin(true);
		cacheManager.saveLoginType(loginType);
	}

	public static synchronized void logout() {
		ensureLoaded();
		// customerInfo stays in memory as well, so getCustomerInfo and getCustomerVo2 still return
		// it, while getCustomerId and isVip read false through isLoggedIn.
		loggedIn = false;
		CacheManager.getInstance().saveIsLogin(false);
	}

	public static boolean isLoggedIn() {
		ensureLoaded();
		return loggedIn;
	}

	public static CustomerInfo getCustomerInfo() {
		ensureLoaded();
		return customerInfo;
	}

	/**
	 * Returns the customer even when logged out; getCustomerId and isVip are the logged-in-only
	 * views.
	 */
	public static CustomerVo getCustomerVo2() {
		CustomerInfo info = getCustomerInfo();
		return info == null ? null : info.getCustomerVo();
	}

	/**
	 * Null when logged out.
	 */
	public static String getCustomerId() {
		CustomerVo vo = getCustomerVo2();
		// Needs both the logged-in flag and a loaded CustomerVo; being logged in without a vo also
		// gives null.
		return isLoggedIn() && vo != null ? vo.get_id() : null;
	}

	public static synchronized void setCustomerVo(CustomerVo customerVo) {
		ensureLoaded();
		// An empty CustomerInfo is created when none is stored, so the vo always has a holder to
		// be saved in.
		if (customerInfo == null) {
			customerInfo = new CustomerInfo();
		}
		customerInfo.setCustomerVo(customerVo);
		CacheManager.getInstance().saveCustomerInfo(customerInfo);
	}

	/**
	 * Adds the new bill and download lists to the session, takes over the balance and saves.
	 */
	public static synchronized void applyBuyResult(BuyResult result) {
		ensureLoaded();
		if (customerInfo == null) {
			customerInfo = new CustomerInfo();
		}
		// Null parts of the result are skipped and missing lists are created on demand, so a
		// result that has only a bill still saves.
		if (result.getBill() != null) {
			if (customerInfo.getBills() == null) {
				customerInfo.setBills(new ArrayList<BillVo>());
			}
			customerInfo.getBills().add(result.getBill());
		}
		if (result.getDownloadLists() != null) {
			if (customerInfo.getDownloadLists() == null) {
				customerInfo.setDownloadLists(new ArrayList<DownloadListVo>());
			}
			// The lock is on the list itself, so code that locks the same list sees either none or
			// all of the new batch.
			synchronized (customerInfo.getDownloadLists()) {
				customerInfo.getDownloadLists().addAll(result.getDownloadLists());
			}
		}
		// The balance from the server replaces the stored one and is not computed here; with no
		// CustomerVo it is not kept.
		if (customerInfo.getCustomerVo() != null) {
			customerInfo.getCustomerVo().setBalance(result.getBalance());
		}
		CacheManager.getInstance().saveCustomerInfo(customerInfo);
	}

	/**
	 * vip 1 means VIP ("0-没有VIP 1-有vip"); false when logged out.
	 */
	public static boolean isVip() {
		CustomerVo vo = getCustomerVo2();
		return isLoggedIn() && vo != null && vo.getVip() == 1;
	}

	/**
	 * VIPs see no prices.
	 */
	public static boolean isPriceHidden() {
		return isVip();
	}

	/**
	 * True once the expiry time has passed; a missing expiry time counts as expired.
	 */
	public static boolean isExpired(Date expiredTime) {
		// Example: an expiry an hour ago gives true and one an hour ahead gives false; an expiry
		// in the same millisecond as now is not before now, so it gives false.
		return expiredTime == null || expiredTime.before(new Date());
	}

	public static int getPlayPosition(String lessonClsId) {
		String position = CacheManager.getInstance().get(KEY_PLAY_POSITION + lessonClsId);
		// Values are written only by savePlayPosition as String.valueOf(int), so they parse back;
		// a class with nothing saved starts at 0.
		return StringUtils.isEmpty(position) ? 0 : Integer.parseInt(position);
	}

	public static void savePlayPosition(String lessonClsId, int position) {
		CacheManager.getInstance().put(KEY_PLAY_POSITION + lessonClsId, String.valueOf(position));
	}

	/**
	 * File of a class under the root of the chosen cache location; the name starts with "f".
	 */
	public static String getDownloadFilePath(String lessonClsId) {
		String root = new DownloadSettings(JcApplication.getInstance()).getCacheRoot();
		// Example: class id 42 under the root /mnt/sdcard gives
		// /mnt/sdcard/data/com.brarenia.jicheng/video/f42.
		return new File(root, "data/com.brarenia.jicheng/video/f" + lessonClsId).getAbsolutePath();
	}

	/**
	 * Opens the main screen on the download tab.
	 */
	public static void startMainActivity(Activity activity) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("tab", "download");
		activity.startActivity(intent);
	}

	/**
	 * Opens the download tab on the given lesson.
	 */
	public static void startMainWithLesson(Activity activity, String lessonId) {
		Intent intent = new Intent(activity, MainActivity.class);
		// Same intent as startMainActivity plus the lesson id extra.
		intent.putExtra("tab", "download");
		intent.putExtra("lessonId", lessonId);
		activity.startActivity(intent);
	}

	public static void startLoadDetails(Activity activity, String dlId) {
		Intent intent = new Intent(activity, LoadDetailsActivity.class);
		intent.putExtra("dlId", dlId);
		activity.startActivity(intent);
	}

	/**
	 * Plays the downloaded class: its download entry gives the dlId for the player.
	 */
	public static void openLessonById(Activity activity, String lessonClsId) {
		// Needs a download entry for this class id, because the lookup result is used without a
		// null check.
		startLoadDetails(activity, PurchaseManager.getInstance()
				.findDownloadByClsId(lessonClsId).get_id());
	}
}
