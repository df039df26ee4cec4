/*
 * Search screen with a keyword box, a search button and a list of earlier keywords from
 * SearchKeyCache. A tap on search with a non-empty keyword shows a loading dialog, reloads
 * historyKeys and sends the keyword to LessonService. SearchResultCallback, built with this
 * activity and the keyword, handles the reply. The history list has a footer handled by
 * SearchClearClickListener, and its item taps go to SearchItemClickListener.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.adapter.SearchAdapter;
import com.brarenia.gao.technologyvideo.cache.SearchKeyCache;
import com.brarenia.gao.technologyvideo.model.GroupModel;
import com.brarenia.gao.technologyvideo.service.LessonService;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class SearchActivity extends Activity implements View.OnClickListener {

    private ImageView backImage;
    private Button searchButton;
    EditText searchEdit;
    private ListView listView;
    SearchAdapter historyAdapter;
    /**
     * Package-private so the helper listeners built with this activity can reach it.
     * loadSearchKeys refills this same object and never replaces it.
     */
    List<String> historyKeys = new ArrayList<>();
    private View footerView;
    private List<GroupModel> groups = new ArrayList<>();

    /**
     * Empties historyKeys and copies in the cached keys. A null from the cache leaves the list
     * empty.
     */
    private void loadSearchKeys() {
        historyKeys.clear();
        List<String> history = SearchKeyCache.getInstance().getKeys();
        if (history != null)
            historyKeys.addAll(history);
    }

    /**
     * 初始化组件开始
     */
    private void initViews() {
        backImage = (ImageView) findViewById(R.id.search_back_img);
        searchEdit = (EditText) findViewById(R.id.search_content_ed);
        searchButton = (Button) findViewById(R.id.search_btn);
        listView = (ListView) findViewById(R.id.listview);
        // Inflated with no parent because it is only attached later as the list footer in
        // onCreate.
        footerView = LayoutInflater.from(this).inflate(R.layout.search_footer, null);
        footerView.setOnClickListener(new SearchClearClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // The rapid-repeat check applies to all three clickable views, including back.
        if (AppUtils.isRapidRepeat())
            return;
        if (v == backImage) {
            finish();
        } else if (v == searchButton) { // 触发搜索
            String keyword = searchEdit.getText().toString();
            // TextUtils.isEmpty treats an empty box as empty. A keyword of only spaces is not
            // empty, so it is still sent.
            if (TextUtils.isEmpty(keyword)) { // 不能为空。
                Toast.makeText(this, "搜索内容不能为空！", Toast.LENGTH_SHORT).show();
            } else {
                LoadingDialog.showProgress(this, "正在加载，请稍候...");
                loadSearchKeys();
                LessonService.queryLessonByKeyword(keyword, new SearchResultCallback(this, keyword));
            }
        } else if (v == searchEdit) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
        loadSearchKeys();
        backImage.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchEdit.setOnClickListener(this);

        // The footer is added before setAdapter, because older Android versions throw if
        // addFooterView follows setAdapter.
        listView.addFooterView(footerView);
        historyAdapter = new SearchAdapter(this, historyKeys);
        listView.setAdapter(historyAdapter);
        // The list includes the footer, so item positions and clicks also cover the footer row.
        listView.setOnItemClickListener(new SearchItemClickListener(this));

    }
}
