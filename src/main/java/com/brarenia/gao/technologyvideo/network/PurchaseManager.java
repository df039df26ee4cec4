/*
 * Drives lesson purchases and answers questions about the logged-in customer's bills and download
 * entries, all read from SessionManager's customer info. Class purchase: fetchCustomerAndBuy
 * refreshes the customer through PurchaseFlowCallback, then handlePurchase either buys at once
 * (free or VIP) or fetches the lesson set for the tip dialog via LessonFetchCallback. Whole-lesson
 * purchase: showBuyLessonDialog's OK button calls buyLesson, and BuyLessonResultCallback applies
 * the outcome. The remaining methods filter bills by class or lesson id and download entries by
 * billType/listType codes. removeDownloads edits the session list and saves it through
 * CacheManager.
 */
package com.brarenia.gao.technologyvideo.network;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.app.JcApplication;
import com.brarenia.gao.technologyvideo.cache.CacheManager;
import com.brarenia.gao.technologyvideo.callback.ResultCallback;
import com.brarenia.gao.technologyvideo.download.LessonInfo;
import com.brarenia.gao.technologyvideo.service.CustomerService;
import com.brarenia.gao.technologyvideo.service.LessonService;
import com.brarenia.gao.technologyvideo.service.LoginService;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;
import com.brarenia.gao.technologyvideo.update.StringUtils;
import com.brarenia.gao.technologyvideo.vo.BillVo;
import com.brarenia.gao.technologyvideo.vo.CustomerInfo;
import com.brarenia.gao.technologyvideo.vo.DownloadListVo;
import com.brarenia.gao.technologyvideo.vo.LessonVo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseManager {

	private static PurchaseManager instance;

	private PurchaseManager() {
	}

	/**
	 * 单例 <br>
	 * 
	 * @return
	 */
	public static PurchaseManager getInstance() {
		// Created on the first call. The second null check inside the class lock stops a thread
		// that waited on the lock from building a second instance.
		if (instance == null) {
			synchronized (PurchaseManager.class) {
				if (instance == null) {
					instance = new PurchaseManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 显示购买的框 <br>
	 * 
	 * @param activity
	 * @param info
	 */
	final void showTipDialog(final Activity activity, final LessonInfo info,
			LessonVo lessonVo, final ResultCallback callback) {
		// Builds the class-purchase dialog: a cancel button, a button to buy this class, and a
		// button to buy the whole set, with the set's class count and price taken from lessonVo.
		View view = LayoutInflater.from(activity).inflate(
				R.layout.tip_dialog, null);
		// 课程名
		TextView courseName = (TextView) view.findViewById(R.id.class_name);
		// 取消按钮
		Button cancelBtn = (Button) view.findViewById(R.id.tip_cancel_btn);
		// 确定按钮
		Button sureBtn = (Button) view.findViewById(R.id.tip_sure_btn);
		Button buyLesson = (Button) view.findViewById(R.id.tip_buylesson_btn);
		// %d needs an integer count and %.2f a floating price; for example 12 and 99.5 give
		// "购买全套12课时只需:￥99.50元".
		buyLesson.setText(String.format("购买全套%d课时只需:￥%.2f元",
				lessonVo.getClsCount(), lessonVo.getPrice()));
		// 定义个对话框
		Dialog dialog = new Dialog(activity, R.style.CustomDialog);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		// 设置动画效果
		window.setWindowAnimations(R.style.mystyle);
		courseName.setText(info.name);

		// Cancel only logs; the sure button gets the class info and callback, while the whole-set
		// button gets lessonVo and the same callback.
		cancelBtn.setOnClickListener(new TipCancelClickListener(this, dialog, activity, info));
		sureBtn.setOnClickListener(new BuyClickListener(this, info, activity, dialog, callback));
		buyLesson.setOnClickListener(new BuyWholeSetClickListener(this, dialog, activity, lessonVo, callback));

		// 课程价格
		TextView price = (TextView) view
				.findViewById(R.id.tip_dialog_price_tv);
		// info.price is shown as given, so a free class shows the same text that isFreeLesson
		// compares against.
		price.setText(info.price);
		dialog.show();
		// 获取屏幕宽度
		Display d = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();
		// The width is set after show(), at 90% of the display width; a 1080-pixel-wide display
		// gives 972.
		p.width = (int) (d.getWidth() * 0.9);
		window.setAttributes(p);
	}

	private boolean isFreeLesson(LessonInfo lessonInfo) {
		// A class counts as free only when its price string equals the price_free resource text; a
		// null price gives false.
		return JcApplication.getInstance().getString(R.string.price_free)
				.equals(lessonInfo.price);
	}

	void handlePurchase(Activity activity, LessonInfo lessonInfo,
			ResultCallback callback) {
		// Free classes and VIP users skip the dialog and go straight to buyClass, and
		// ToastBuyCallback reports the outcome. Everyone else first has the lesson set fetched by
		// class id.
		if (isFreeLesson(lessonInfo) || SessionManager.isVip()) {
			buyClass(lessonInfo.lessonClsId, new ToastBuyCallback(this, activity, callback));
		} else {
			LessonService.queryLessonVoByClsId(lessonInfo.lessonClsId, new LessonFetchCallback(this, callback, activity, lessonInfo));
		}
	}

	/**
	 * Maps expiredType codes to the unit word in the buy dialog: "0" day, "1" month, "2" year.
	 */
	private static Map<String, String> unitNames;

	static {
		unitNames = new HashMap<String, String>();
		unitNames.put("0", "天");
		unitNames.put("1", "月");
		unitNames.put("2", "年");
	}

	private String unitName(String expiredType) {
		// Any other code, or null, gives null, which %s later prints as "null".
		return unitNames.get(expiredType);
	}

	public List<BillVo> filterBills(final List<BillVo> orig, String clsId) {
		List<BillVo> newList = null;
		// A blank clsId gives null rather than an empty list. A null orig gives an empty list.
		// Otherwise the result keeps, in order, the bills whose lessonClsId equals clsId.
		if (StringUtils.isBlank(clsId)) {
			return null;
		}
		newList = new ArrayList<BillVo>();
		if (orig != null) {
			for (BillVo billVo : orig) {
				if (clsId.equals(billVo.getLessonClsId())) {
					newList.add(billVo);
				}
			}
		}
		return newList;
	}

	public void fetchCustomerAndBuy(final Activity activity,
			final LessonInfo lessonInfo, final ResultCallback callback) {
		// The purchase waits for a fresh customer record; PurchaseFlowCallback then calls
		// handlePurchase.
		LoginService.getCustomer(SessionManager.getCustomerId(),
				new PurchaseFlowCallback(this, activity, lessonInfo, callback));
	}

	public void startLessonPurchase(final Activity activity, final LessonVo lesson, final ResultCallback callback) {
		// The progress dialog is shown before the customer request is sent; VipGateCallback
		// receives the answer.
		LoadingDialog.showProgress(activity, "正在加载，请稍候...");
		LoginService.getCustomer(SessionManager.getCustomerId(), new VipGateCallback(this, activity, lesson, callback));
	}

	public void buyClass(String clsId, ResultCallback callback) {
		// Buys a single class for the current session's customer; BuyClassResultCallback receives
		// the response.
		CustomerService.buy(SessionManager.getCustomerId(), clsId, new BuyClassResultCallback(this, callback));
	}

	public boolean hasValidClassBill(String clsId) {
		// When logged out, getBills2 gives null and filterBills then gives an empty list, so the
		// result is false. Otherwise the result is true as soon as one bill for the class is not
		// expired.
		List<BillVo> filterBills = filterBills(getBills2(), clsId);
		if (filterBills != null && filterBills.size() != 0) {
			for (BillVo billVo : filterBills) {
				if (!(SessionManager.isExpired(billVo.getExpiredTime()))) {
					return true;
				}
			}
		}
		return false;
	}

	public BillVo findLatestBill(final List<BillVo> orig, String clsId) {
		BillVo lastBill = null;
		// The newest bill is picked by buyTime. Only a strictly later time replaces the current
		// pick, so of two bills with equal times the earlier one in the list wins. No match, or a
		// blank clsId, gives null.
		List<BillVo> target = filterBills(orig, clsId);
		if (target != null) {
			for (BillVo billVo : target) {
				if (lastBill == null) {
					lastBill = billVo;
					continue;
				}
				if (billVo.getBuyTime().after(lastBill.getBuyTime())) {
					lastBill = billVo;
				}
			}
		}
		return lastBill;
	}

	public List<BillVo> getBills2() {
		// Gives null when logged out or when there is no customer info; callers here pass that to
		// filterBills, which accepts null.
		if (SessionManager.isLoggedIn()) {
			CustomerInfo customerInfo = SessionManager.getCustomerInfo();
			if (customerInfo != null) {
				return customerInfo.getBills();
			}
		}
		return null;
	}

	/**
	 * 购买课程
	 * 
	 * @param activity
	 * @param lesson
	 * @param callback
	 */
	public void showBuyLessonDialog(final Activity activity,
			final LessonVo lesson, final ResultCallback callback) {
		View dialogView = LayoutInflater.from(activity).inflate(
				R.layout.dialog_buy_lesson, null);
		TextView lessonNameView = (TextView) dialogView
				.findViewById(R.id.lesson_name_tv);
		lessonNameView.setText(lesson.getLessonName());
		TextView priceView = (TextView) dialogView.findViewById(R.id.price_tv);
		// For example, a price of 88 shows "￥88.00元".
		priceView.setText(String.format("￥%.2f元", lesson.getPrice()));
		TextView descView = (TextView) dialogView.findViewById(R.id.desc_tv);
		DecimalFormat df = new DecimalFormat("0.##");
		// DecimalFormat "0.##" drops trailing zeros and keeps at most two decimals: 3.0 prints "3"
		// and 1.5 with type "1" prints "1.5月".
		descView.setText(String.format("共%d节课时，有效期%s%s",
				lesson.getClsCount(),
				df.format(lesson.getExpiredTime()),
				unitName(lesson.getExpiredType())));

		Button cancelBtn = (Button) dialogView.findViewById(R.id.cancel_btn);
		Button okBtn = (Button) dialogView.findViewById(R.id.ok_btn);
		Dialog dialog = new Dialog(activity, R.style.CustomDialog);
		dialog.setContentView(dialogView);
		Window window = dialog.getWindow();
		// 设置显示位置
		window.setGravity(Gravity.CENTER);
		// 设置动画效果
		window.setWindowAnimations(R.style.mystyle);

		// The cancel listener gets the lesson but no callback; only OK leads to buyLesson and a
		// result.
		cancelBtn.setOnClickListener(new BuyLessonCancelClickListener(this, dialog, activity, lesson));

		okBtn.setOnClickListener(new BuyLessonClickListener(this, dialog, activity, lesson, callback));

		dialog.show();

		// 获取屏幕宽度
		Display d = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = (int) (d.getWidth() * 0.9);
		window.setAttributes(p);
	}

	public boolean hasValidLessonBill(String lessonId) {
		if (!SessionManager.isLoggedIn()) {
			return false;
		}
		CustomerInfo customerInfo = SessionManager.getCustomerInfo();
		if (customerInfo == null) {
			return false;
		}
		List<BillVo> bills = customerInfo.getBills();
		if (bills == null || bills.size() == 0) {
			return false;
		}
		for (BillVo bill : bills) {
			// Only lesson bills (billType 1) for this lessonId count, and only if not expired.
			// Unlike findLessonBill, expired bills are ignored here.
			if (bill.getBillType() == 1
					&& StringUtils.equals(lessonId, bill.getLessonId())
					&& !(SessionManager.isExpired(bill.getExpiredTime()))) {
				return true;
			}
		}
		return false;
	}

	public List<DownloadListVo> getDownloadItems() {
		List<DownloadListVo> newList = new ArrayList<DownloadListVo>();
		CustomerInfo customerInfo = SessionManager.getCustomerInfo();
		if (customerInfo != null) {
			List<DownloadListVo> downloadLists = customerInfo
					.getDownloadLists();
			if (downloadLists == null || downloadLists.size() == 0) {
				return newList;
			}
			for (DownloadListVo vo : downloadLists) {
				// Keeps the non-null entries that have billType 0, or billType 1 with listType 1.
				// The result is always a new list and empty when customer info is missing; login
				// state is not checked here.
				if (vo != null
						&& (vo.getBillType() == 0 || (vo.getBillType() == 1 && vo
								.getListType() == 1))) {
					newList.add(vo);
				}
			}
			return newList;
		} else {
			return newList;
		}
	}

	public List<DownloadListVo> getLessonDownloadItems(String lessonId) {
		List<DownloadListVo> newList = new ArrayList<DownloadListVo>();
		List<DownloadListVo> items = getDownloadLists();
		for (DownloadListVo item : items) {
			// Picks the billType 1, listType 0 entries of one lesson. getDownloadLists never
			// returns null, so the loop needs no null check.
			if (item != null && item.getBillType() == 1
					&& item.getListType() == 0 && StringUtils.equals(lessonId, item.getLessonId())) {
				newList.add(item);
			}
		}
		return newList;
	}

	public void buyLesson(Activity activity, LessonVo lesson,
			ResultCallback callback) {
		// The lesson's _id is the item bought, for the current session customer.
		CustomerService.buyLesson(SessionManager.getCustomerId(), lesson.get_id(), new BuyLessonResultCallback(this, callback, activity));
	}

	public DownloadListVo findDownloadByClsId(String clsId) {
		List<DownloadListVo> dLists = getDownloadLists();
		// The lock is taken on the list object that getDownloadLists returns. Only the first
		// listType 0 entry with a matching class id is returned; none gives null.
		synchronized (dLists) {
			for (DownloadListVo downloadListVo : dLists) {
				if (downloadListVo != null
						&& downloadListVo.getListType() == 0
						&& StringUtils.equals(clsId,
								downloadListVo.getLessonClsId())) {
					return downloadListVo;
				}
			}
			return null;
		}
	}
	
	public List<DownloadListVo> getDownloadLists() {
		List<DownloadListVo> downloadLists = new ArrayList<DownloadListVo>();
		// Gives customer info's download list when logged in and the list is non-null; in every
		// other case a new empty list, so callers never get null.
		if (SessionManager.isLoggedIn()) {
			CustomerInfo customerInfo = SessionManager.getCustomerInfo();
			if (customerInfo != null
					&& customerInfo.getDownloadLists() != null) {
				downloadLists = customerInfo.getDownloadLists();
			}
		}
		return downloadLists;
	}

	/**
	 * Removes the entry with downloadId; if that entry has bill type 1 and list type 1, the other
	 * entries of the same lessonId go too. The session is saved back.
	 */
	public void removeDownloads(String downloadId) {
		DownloadListVo toRemove = findDownloadById(downloadId);
		if (toRemove == null) {
			return;
		}
		CustomerInfo customerInfo = SessionManager.getCustomerInfo();
		if (customerInfo == null) {
			return;
		}
		List<DownloadListVo> downloadLists = customerInfo.getDownloadLists();
		if (downloadLists == null || downloadLists.size() == 0) {
			return;
		}
		// The loop runs backward so that removing an element does not shift the entries still to
		// be visited. For example, if toRemove is {bill 1, list 1, lesson L}, then {bill 1, list
		// 0, L} is removed, {bill 0, L} stays because its billType differs, and another {bill 1,
		// list 1, L} entry stays.
		for (int i = downloadLists.size() - 1; i >= 0; i--) {
			DownloadListVo listVo = downloadLists.get(i);
			// Entries with billType 1 and listType 1 are passed over unless they are toRemove
			// itself.
			if (listVo != null && (listVo == toRemove
					|| !(listVo.getBillType() == 1 && listVo.getListType() == 1))) {
				if (StringUtils.equals(downloadId, listVo.get_id())
						|| (toRemove.getListType() == 1
								&& toRemove.getBillType() == 1
								&& toRemove.getBillType() == listVo
										.getBillType() && StringUtils.equals(
									toRemove.getLessonId(),
									listVo.getLessonId()))) {
					downloadLists.remove(listVo);
				}
			}
		}
		// The edited customer info is saved even when the loop removed nothing.
		CacheManager.getInstance().saveCustomerInfo(customerInfo);
	}

	public DownloadListVo findDownloadById(String downloadId) {
		List<DownloadListVo> downloadLists = getDownloadLists();
		// Returns the first non-null entry whose _id matches; no match gives null.
		for (DownloadListVo downloadListVo : downloadLists) {
			if (downloadListVo != null
					&& StringUtils.equals(downloadId, downloadListVo.get_id())) {
				return downloadListVo;
			}
		}
		return null;
	}

	public BillVo findLessonBill(String lessonId) {
		List<BillVo> bills = getBills2();
		if (bills != null) {
			for (BillVo bill : bills) {
				// Returns the first lesson bill (billType 1) for lessonId whether or not it has
				// expired. Logged out, or no match, gives null.
				if (bill.getBillType() == 1
						&& StringUtils.equals(lessonId, bill.getLessonId())) {
					return bill;
				}
			}
		}
		return null;
	}

}
