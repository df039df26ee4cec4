/*
 * Builds the purchase-record screen: a back button, a fixed title and a list backed by
 * ConsumeRecordAdapter. The adapter starts with no data. A loading dialog is shown and the consume
 * records are requested by the mobile number of SessionManager.getCustomerVo2().
 * BuyRecordLoadCallback receives the reply and holds this activity, which gives it access to the
 * adapter field.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.adapter.ConsumeRecordAdapter;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.service.CustomerService;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;

/**
 * 购买记录: lists the consume records of the logged-in account's mobile.
 */
public class BuyRecordActivity extends Activity {
	ConsumeRecordAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyrecord);
		ImageView backImage = (ImageView) findViewById(R.id.title_back_img);
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(new BuyRecordFinishListener(this));
		((TextView) findViewById(R.id.title_title_tv)).setText("购买记录");

		// Created with null records so the list exists before the request returns. The field is
		// package-private so BuyRecordLoadCallback can reach it.
		adapter = new ConsumeRecordAdapter(this, null);
		((ListView) findViewById(R.id.buyrecord_listview)).setAdapter(adapter);

		// LoadingDialog keeps this dialog in a static field, so it can later be closed with
		// scheduleDismiss without a reference to it.
		LoadingDialog.showProgress(this, "正在加载，请稍候...");
		CustomerService.queryConsumeRecordByMobile(SessionManager.getCustomerVo2().getMobile(),
				new BuyRecordLoadCallback(this));
	}
}
