/*
 * Shows the industry news screen, setting the title text and making the back image visible with a
 * MessageDetailsCloseListener bound to this activity.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;

public class MessageDetailsActivity extends Activity {

	private void setupViews() {
		TextView titleTextView = (TextView) findViewById(R.id.title_title_tv);
		titleTextView.setText("行业快讯");
		// 返回按钮
		ImageView closeImage = (ImageView) findViewById(R.id.title_back_img);
		closeImage.setVisibility(View.VISIBLE);
		closeImage.setOnClickListener(new MessageDetailsCloseListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, because setupViews looks up its title views.
		setContentView(R.layout.activity_messagedetails);
		setupViews();
	}
}
