/*
 * Closes the ClassCommentActivity it was built with on any click; the clicked view itself is never
 * examined.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;

/**
 * 用于关闭本界面的监听器。
 */
class ClassCommentCloseListener implements View.OnClickListener {
	final ClassCommentActivity activity;

	ClassCommentCloseListener(ClassCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
