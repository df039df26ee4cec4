/*
 * Download list for the lesson given by the "lessonId" intent extra. It shows free and used space
 * on the chosen cache location, lists that lesson's downloadable items from PurchaseManager, and
 * lets the user start, pause or delete downloads. refreshSpaceAndList and refreshItemStates each
 * remove pending message 0 from refreshHandler, update and redraw, then send message 0 again after
 * 2000 ms. onPause removes the message and onResume calls refreshSpaceAndList again. downloadItems
 * backs ClassDownloadAdapter.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.adapter.ClassDownloadAdapter;
import com.brarenia.gao.technologyvideo.download.DownloadItem;
import com.brarenia.gao.technologyvideo.download.DownloadState;
import com.brarenia.gao.technologyvideo.network.DownloadSettings;
import com.brarenia.gao.technologyvideo.network.PurchaseManager;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.service.CustomerService;
import com.brarenia.gao.technologyvideo.service.DownloadManager;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;
import com.brarenia.gao.technologyvideo.update.StringUtils;
import com.brarenia.gao.technologyvideo.vo.DownloadListVo;

import java.util.ArrayList;
import java.util.List;

public class SubDownloadListActivity extends Activity implements View.OnClickListener {

    private LinearLayout noLoginLayout;

    private ProgressBar spaceProgress;
    private TextView spaceText;
    private ImageView backImage;
    private TextView titleText;
    private ListView listView;
    private TextView startAllText;
    private TextView pauseAllText;
    private ClassDownloadAdapter downloadAdapter;
    /**
     * Package-private so the item listeners and callbacks built with this activity can reach it.
     * It is created at declaration, so the adapter made in initViews gets a non-null list.
     */
    List<DownloadItem> downloadItems = new ArrayList<>();
    private String lessonId;
    private String lessonName;
    private Handler refreshHandler;

    /**
     * 确认删除。
     */
    final void confirmDelete(final DownloadItem item) {
        // DownloadDeleteConfirmListener receives both this activity and the chosen item, for use
        // when the dialog is confirmed.
        AppUtils.showConfirmDialog(this, "删除课时", "确定要删除此节课时么？", new DownloadDeleteConfirmListener(this, item));
    }

    final void refreshSpaceAndList() {
        // Removing first means at most one delayed message 0 is pending after the send below.
        this.refreshHandler.removeMessages(0);
        DownloadSettings settings = new DownloadSettings(this);
        String path;
        // EXT_SDCARD measures the path AppUtils finds for the removable card. SDCARD and any other
        // setting use primary external storage.
        switch (settings.getCacheLocation()) {
            case EXT_SDCARD:
                path = AppUtils.findExternalSdCard();
                break;
            case SDCARD:
            default:
                path = Environment.getExternalStorageDirectory().getPath();
                break;
        }
        // spaces[0] is used as free space and spaces[1] as total, both in G going by the label.
        // The bar shows total minus free, and intValue truncates both values. For example, 3.7
        // free of 14.6 total gives max 14 and progress 10.
        double[] spaces = AppUtils.getStorageSpace(path);
        this.spaceProgress.setMax(Double.valueOf(spaces[1]).intValue());
        this.spaceProgress.setProgress(Double.valueOf(spaces[1] - spaces[0]).intValue());
        spaceText.setText(String.format("可用%sG，总容量%sG", StringUtils.formatNumber("0.##", spaces[0]), StringUtils.formatNumber("0.##", spaces[1])));
        List<DownloadListVo> store = PurchaseManager.getInstance().getLessonDownloadItems(lessonId);
        // With no store for this lesson, the list keeps its old contents and no refresh is sent
        // again, so the cycle stops until the next resume.
        if (store != null) {
            DownloadItem.buildItems(downloadItems, store);
            downloadAdapter.notifyDataSetChanged();
            this.refreshHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    private void bindListeners() {
        backImage.setOnClickListener(this);
        listView.setOnItemClickListener(new DownloadItemClickListener(this));
        listView.setOnItemLongClickListener(new DownloadItemLongClickListener(this));
        startAllText.setOnClickListener(this);
        pauseAllText.setOnClickListener(this);
    }

    /**
     * lessonId is read here before onResume's refreshSpaceAndList uses it. refreshHandler is
     * created here so that onPause and the refresh methods find it non-null.
     */
    private void initViews() {
        Intent intent = getIntent();
        lessonId = intent.getStringExtra("lessonId");
        lessonName = intent.getStringExtra("lessonName");
        backImage = (ImageView) findViewById(R.id.title_back_img);
        backImage.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.title_title_tv);
        titleText.setText("全套课程下载");

        noLoginLayout = (LinearLayout) findViewById(R.id.load_nologin_layout);
        listView = (ListView) findViewById(R.id.lv_download_list);
        TextView emptyText = (TextView) findViewById(android.R.id.empty);
        listView.setEmptyView(emptyText);

        // The adapter is bound to the same downloadItems object that the refresh methods update.
        this.downloadAdapter = new ClassDownloadAdapter(downloadItems, this, false);
        listView.setAdapter(downloadAdapter);

        this.refreshHandler = new DownloadRefreshHandler(this);

        this.spaceText = (TextView) findViewById(R.id.space_tv);
        this.spaceProgress = (ProgressBar) findViewById(R.id.space_progressbar);
        this.startAllText = (TextView) findViewById(R.id.start_all_tv);
        this.pauseAllText = (TextView) findViewById(R.id.pause_all_tv);
    }

    /**
     * For each item the filter keeps, pauses it through DownloadManager by lesson class id, then
     * redraws states and sends the refresh again.
     */
    private void pauseAll() {
        DownloadManager manager = DownloadManager.getInstance();
        for (DownloadItem item : downloadItems) {
            // Finished items and LIST_TYPE_LESSON items are skipped; startAll applies the same
            // filter.
            if (item.state != DownloadState.FINISH && item.vo.getListType() != DownloadListVo.LIST_TYPE_LESSON) {
                manager.pause(item.vo.getLessonClsId());
            }
        }
        refreshItemStates();
    }

    private void startAll() {
        DownloadManager manager = DownloadManager.getInstance();
        for (DownloadItem item : downloadItems) {
            if (item.state != DownloadState.FINISH && item.vo.getListType() != DownloadListVo.LIST_TYPE_LESSON) {
                // Starting an item means handing its vo to DownloadManager.add.
                manager.add(item.vo);
            }
        }
        refreshItemStates();
    }

    /**
     * An empty list returns before anything is sent again, so the cycle stops there. Otherwise
     * each item is re-initialised from its vo, redrawn, and the 2000 ms refresh is queued again.
     */
    protected void refreshItemStates() {
        if (downloadItems == null || downloadItems.size() == 0)
            return;
        this.refreshHandler.removeMessages(0);
        for (DownloadItem item : downloadItems) {
            DownloadItem.initItem(item, item.vo);
        }
        downloadAdapter.notifyDataSetChanged();
        this.refreshHandler.sendEmptyMessageDelayed(0, 2000);
    }

    protected void deleteLesson(DownloadItem item) {
        // The progress dialog stays up until DownloadDeleteCallback, which receives the item,
        // handles the server reply.
        LoadingDialog.showProgress(this, "正在删除，请稍候...");
        // The local download is deleted before the server request, so it is gone even if the
        // request fails.
        DownloadManager.getInstance().delete(item.vo.getLessonClsId());
        CustomerService.deleteDownloadList(item.vo.get_id(), new DownloadDeleteCallback(this, item));
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored for back, start-all and pause-all alike.
        if (AppUtils.isRapidRepeat())
            return;

        if (v == backImage) {
            finish();
        } else if (v == startAllText) {
            startAll();
        } else if (v == pauseAllText) {
            pauseAll();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subdownloadlist);
        initViews();
        bindListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh cycle while the screen is hidden.
        this.refreshHandler.removeMessages(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, because onCreate never
        // loads the list itself.
        refreshSpaceAndList();
        // 如果已经登录，隐藏登录布局，否则显示。
        if (SessionManager.isLoggedIn()) {
            noLoginLayout.setVisibility(View.GONE);
        } else {
            noLoginLayout.setVisibility(View.VISIBLE);
        }

    }
}
