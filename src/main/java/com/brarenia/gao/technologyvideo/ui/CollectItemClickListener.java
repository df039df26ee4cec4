/*
 * Handles a tap on a favorites row by picking one of three outcomes for that lesson class. If its
 * download has finished, the lesson opens. If a valid class bill exists, the main screen starts.
 * Otherwise a LessonInfo is built from the favorite's id, name and formatted price, and the
 * fetch-customer-and-buy flow runs, whose CollectPurchaseCallback reloads the favorites
 * afterwards.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.brarenia.gao.technologyvideo.download.LessonInfo;
import com.brarenia.gao.technologyvideo.network.PurchaseManager;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.service.DownloadManager;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.vo.FavoriteBean;

/**
 * 收藏列表项点按监听器。
 */
class CollectItemClickListener implements AdapterView.OnItemClickListener {
	final CollectActivity activity;

	CollectItemClickListener(CollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Returns at once when AppUtils reports a rapid repeat, so that tap has no effect.
		if (AppUtils.isRapidRepeat()) return;
		FavoriteBean item = activity.favorites.get(position);
		// The order matters: a finished download wins even when a bill also exists.
		if (DownloadManager.getInstance().isFinishDownload(item.getLessonClsId())) {
			SessionManager.openLessonById(activity, item.getLessonClsId());
		} else if (PurchaseManager.getInstance().hasValidClassBill(item.getLessonClsId())) {
            SessionManager.startMainActivity(activity);
		} else {
			LessonInfo info = new LessonInfo();
			info.lessonClsId = item.getLessonClsId();
			info.name = item.getLessonClsName();
			info.price = activity.formatPrice(item.getPrice());
			PurchaseManager.getInstance().fetchCustomerAndBuy(activity, info, new CollectPurchaseCallback(this));
		}
	}
}
