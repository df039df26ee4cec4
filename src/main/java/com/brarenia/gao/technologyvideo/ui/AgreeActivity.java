/*
 * Shows the user agreement with a title bar. Two separate AgreeActivityFinishListener instances,
 * each holding this activity, close it from the back image and from the agree button, so agreeing
 * and going back end the same way.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;

/**
 * 《用户协议》: the back button and the agree button both close it.
 */
public class AgreeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agree);
		((TextView) findViewById(R.id.title_title_tv)).setText(R.string.agree_title);
		ImageView backImage = (ImageView) findViewById(R.id.title_back_img);
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(new AgreeActivityFinishListener(this));
		findViewById(R.id.agree_btn).setOnClickListener(new AgreeActivityFinishListener(this));
	}
}
