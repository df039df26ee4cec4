/*
 * Shows the user's downloads with storage usage, start-all and pause-all controls, and polls item
 * states every two seconds. onCreateView binds the views and creates the refresh handler.
 * onActivityCreated attaches the adapter over items along with the click listeners. onResume
 * either loads space and items or shows the login panel. updateSpace and refreshItems each remove
 * any pending message 0 before posting a new one two seconds later, so at most one refresh is
 * pending, and onPause removes it to stop polling.
 */
package com.brarenia.gao.technologyvideo.fragmetn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.adapter.ClassDownloadAdapter;
import com.brarenia.gao.technologyvideo.download.DownloadItem;
import com.brarenia.gao.technologyvideo.download.DownloadState;
import com.brarenia.gao.technologyvideo.navigation.LessonNavigator;
import com.brarenia.gao.technologyvideo.network.DownloadSettings;
import com.brarenia.gao.technologyvideo.network.PurchaseManager;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.service.CustomerService;
import com.brarenia.gao.technologyvideo.service.DownloadManager;
import com.brarenia.gao.technologyvideo.ui.LoginActivity;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;
import com.brarenia.gao.technologyvideo.update.StringUtils;
import com.brarenia.gao.technologyvideo.vo.DownloadListVo;

import java.util.ArrayList;
import java.util.List;

public class DownloadFragment extends android.support.v4.app.Fragment implements View.OnClickListener {
	private ListView listView;
	private ClassDownloadAdapter adapter;
	private LinearLayout noLoginLayout;
	private Button loginButton;
	private TextView spaceText;
	private ProgressBar spaceProgress;
	private TextView startAllText;
	private TextView pauseAllText;

	/**
	 * Uses the external SD card path when the cache location setting is EXT_SDCARD, and the
	 * primary external storage otherwise. It then shows used space against total capacity.
	 */
	final void updateSpace() {
		String path;
		DownloadSettings settings = new DownloadSettings(getActivity());
		switch (settings.getCacheLocation()) {
		case EXT_SDCARD:
			path = AppUtils.findExternalSdCard();
			break;
		default:
			path = Environment.getExternalStorageDirectory().getPath();
			break;
		}
		// spaces[0] is the free space, spaces[1] the total capacity
		double[] spaces = AppUtils.getStorageSpace(path);
		// The bar works in whole units. For example, free 3.5 and total 16 give max 16 and
		// progress 12, because the used 12.5 is truncated.
		spaceProgress.setMax(Double.valueOf(spaces[1]).intValue());
		spaceProgress.setProgress(Double.valueOf(spaces[1] - spaces[0]).intValue());
		spaceText.setText(String.format("可用%sG，总容量%sG", StringUtils.formatNumber("0.##", spaces[0]), StringUtils.formatNumber("0.##", spaces[1])));

		// When a purchase list is available, items is rebuilt from it and polling restarts. With a
		// null list, the rows and the polling state stay as they were.
		final List<DownloadListVo> list = PurchaseManager.getInstance().getDownloadItems();
		if (list != null) {
			DownloadItem.buildItems(items, list);
			adapter.notifyDataSetChanged();
			refreshHandler.removeMessages(0);
			refreshHandler.sendEmptyMessageDelayed(0, 2000);
		}
	}

	private void pauseAll() {
		DownloadManager manager = DownloadManager.getInstance();
		// Skips finished items and items of the lesson list type; each remaining item is paused by
		// its lessonClsId, and the rows are refreshed right away.
		for (DownloadItem item : items) {
			if (item.state != DownloadState.FINISH && item.vo.getListType() != DownloadListVo.LIST_TYPE_LESSON) {
				manager.pause(item.vo.getLessonClsId());
			}
		}
		refreshItems();
	}

	private void startAll() {
		DownloadManager manager = DownloadManager.getInstance();
		// Uses the same filter as pauseAll, but hands each item's vo back to the download manager
		// to resume it.
		for (DownloadItem item : items) {
			if (item.state != DownloadState.FINISH && item.vo.getListType() != DownloadListVo.LIST_TYPE_LESSON) {
				manager.add(item.vo);
			}
		}
		refreshItems();
	}

	private void bindViews(View view) {
		((TextView) view.findViewById(R.id.title_title_tv)).setText("下载");
		listView = (ListView) view.findViewById(R.id.load_listview);
		TextView emptyView = (TextView) view.findViewById(android.R.id.empty);
		listView.setEmptyView(emptyView);
		noLoginLayout = (LinearLayout) view.findViewById(R.id.load_nologin_layout);
		loginButton = (Button) view.findViewById(R.id.load_login_btn);
		spaceText = (TextView) view.findViewById(R.id.space_tv);
		spaceProgress = (ProgressBar) view.findViewById(R.id.space_progressbar);
		startAllText = (TextView) view.findViewById(R.id.start_all_tv);
		pauseAllText = (TextView) view.findViewById(R.id.pause_all_tv);
	}

	private void bindListeners() {
		loginButton.setOnClickListener(this);
		// The handler is created here, before onResume, updateSpace or refreshItems can use it.
		refreshHandler = new DownloadRefreshHandler(this);
		startAllText.setOnClickListener(this);
		pauseAllText.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_load, container, false);
		bindViews(view);
		bindListeners();
		return view;
	}

	public void confirmDelete(DownloadItem item) {
		AppUtils.showConfirmDialog(getActivity(), "删除", "确定要删除么？", new DownloadDeleteCallback(this, item));
	}

	/**
	 * Removes the local download first, then asks the server to drop the list entry;
	 * DeleteDownloadListCallback receives the reply.
	 */
	protected void deleteItem(DownloadItem item) {
		LoadingDialog.showProgress(getActivity(), "正在删除，请稍候...");
		DownloadManager manager = DownloadManager.getInstance();
		manager.delete(item);
		CustomerService.deleteDownloadList(item.vo.get_id(), new DeleteDownloadListCallback(this, item));
	}

	/**
	 * Passed to the adapter and to DownloadItem.buildItems. Both click listeners index it by row
	 * position.
	 */
	List<DownloadItem> items = new ArrayList<DownloadItem>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A static reference to the latest created instance, replaced whenever a new one is
		// created and cleared when it is destroyed.
		instance = this;
		adapter = new ClassDownloadAdapter(items, getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DownloadItemClickListener(this));
		listView.setOnItemLongClickListener(new DownloadItemLongClickListener(this));
		// Expects the arguments to carry a lessonId key; a non-empty value opens that lesson at
		// once.
		String lessonId = getArguments().getString("lessonId");
		if (!StringUtils.isEmpty(lessonId)) {
			LessonNavigator.getInstance().openLesson(getActivity(), lessonId, null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Space and items are loaded only for a logged-in user. Otherwise the login panel is shown
		// in front and the space bar is hidden.
		if (SessionManager.isLoggedIn()) {
			updateSpace();
			noLoginLayout.setVisibility(View.GONE);
			spaceProgress.setVisibility(View.VISIBLE);
		} else {
			noLoginLayout.setVisibility(View.VISIBLE);
			noLoginLayout.bringToFront();
			spaceProgress.setVisibility(View.GONE);
		}
	}

	private Handler refreshHandler;

	@Override
	public void onPause() {
		super.onPause();
		// Stops the polling loop while the fragment is paused; onResume can restart it through
		// updateSpace.
		refreshHandler.removeMessages(0);
	}

	@Override
	public void onDestroy() {
		// The static reference is cleared only when it still points to this fragment, so
		// destroying an older fragment does not clear a newer one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Static reference to the latest fragment whose activity was created.
	 */
	public static DownloadFragment instance;

	@Override
	public void onClick(View view) {
		// Clicks that AppUtils.isRapidRepeat flags are ignored.
		if (!AppUtils.isRapidRepeat()) {
			if (view == loginButton) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else if (view == startAllText) {
				startAll();
			} else if (view == pauseAllText) {
				pauseAll();
			}
		}
	}

	// refreshes the item states and schedules the next refresh
	protected void refreshItems() {
		// An empty list returns without posting a new message, which ends the polling loop until
		// updateSpace starts it again.
		if (items == null || items.size() == 0) {
			return;
		}
		refreshHandler.removeMessages(0);
		for (DownloadItem item : items) {
			// Each item's state is recomputed from its own vo before the adapter redraws.
			DownloadItem.initItem(item, item.vo);
		}
		adapter.notifyDataSetChanged();
		refreshHandler.sendEmptyMessageDelayed(0, 2000);
	}
}
