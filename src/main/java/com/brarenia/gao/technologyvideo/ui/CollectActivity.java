/*
 * Shows the user's favorites and lets them delete one after confirmation. loadFavorites runs on
 * every resume, showing a progress dialog and requesting the favorites with a CollectLoadCallback
 * bound to this activity. The favorites list backs a FavoriteAdapter that is also given the
 * ListView. confirmDelete opens a confirmation dialog whose listener carries the bean to remove.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.adapter.FavoriteAdapter;
import com.brarenia.gao.technologyvideo.service.FavoriteService;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;
import com.brarenia.gao.technologyvideo.vo.FavoriteBean;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends Activity {
	private ListView favoriteList;
	private ImageView backImage;
	FavoriteAdapter favoriteAdapter;
	List<FavoriteBean> favorites = new ArrayList<FavoriteBean>();
	
	/**
	 * Prices below 1e-6 show the free string resource. Other prices get a yuan sign and two
	 * decimals in the default locale, e.g. 3 becomes "¥3.00".
	 */
	String formatPrice(double price) {
		if (price < 1e-6) {
			return getString(R.string.price_free);
		}
		return String.format("¥%.2f", price);
	}

    final void loadFavorites() {
    	LoadingDialog.showProgress(this, "正在加载，请稍候...");
        // Running this from onResume means the list is reloaded each time the screen returns,
        // including after leaving a favorite's detail screen.
        FavoriteService.getFavorite(new CollectLoadCallback(this));
    }

    void confirmDelete(FavoriteBean bean) {
        // The dialog title and message are fixed; the chosen bean travels inside
        // FavoriteRemoveConfirmListener.
        AppUtils.showConfirmDialog(this, "我的收藏", "删除此条收藏", new FavoriteRemoveConfirmListener(this, bean));
    }

	 private void initViews() {
	        backImage = (ImageView) findViewById(R.id.title_back_img);
	        backImage.setVisibility(View.VISIBLE);
	        ((TextView)findViewById(R.id.title_title_tv)).setText("我的收藏");
	        favoriteList = (ListView) findViewById(R.id.collect_listview);
	        TextView empty = (TextView) findViewById(android.R.id.empty);
	        favoriteList.setEmptyView(empty);
	        backImage.setOnClickListener(new CollectBackClickListener(this));
	    }
	 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        initViews();

        favoriteAdapter = new FavoriteAdapter(favorites, this);
        favoriteList.setAdapter(favoriteAdapter);
        // The adapter is given the ListView as well as the data list.
        favoriteAdapter.setListView(favoriteList);
        favoriteList.setOnItemClickListener(new CollectItemClickListener(this));
        favoriteList.setOnItemLongClickListener(new CollectItemLongClickListener(this));
    }

	@Override
	protected void onResume() {
		super.onResume();
		loadFavorites();
	}
    
    
}
