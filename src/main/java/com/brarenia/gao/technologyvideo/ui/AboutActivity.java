/*
 * Shows the title, the version name from JcApplication and a button that runs UpdateChecker. Both
 * clickable views share one onClick, which first drops taps that AppUtils reports as rapid repeats
 * and then tells the views apart by comparing them with the stored references. onCreate must store
 * those references before any click arrives.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.app.JcApplication;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.UpdateChecker;

/**
 * 关于: the app's version and the manual update check.
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	private ImageView backImage;
	private View checkUpdateButton;

	@Override
	public void onClick(View v) {
		// Guards both buttons, so a quick second tap starts no second update check.
		if (AppUtils.isRapidRepeat()) {
			return;
		}
		if (v == backImage) {
			finish();
		} else if (v == checkUpdateButton) {
			// A new checker is made on every tap, and nothing here keeps it after the call.
			new UpdateChecker(this).checkUpdate();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.title_title_tv)).setText(R.string.about_title);
		backImage = (ImageView) findViewById(R.id.title_back_img);
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(this);
		((TextView) findViewById(R.id.about_version_tv)).setText(getString(R.string.about_version,
				JcApplication.getInstance().getVersionName()));
		checkUpdateButton = findViewById(R.id.about_update_btn);
		checkUpdateButton.setOnClickListener(this);
	}
}
