/*
 * Runs a feedback conversation screen: a DragListView backed by the feedbacks list through a
 * FeedbackAdapter, plus a text box and a submit button. The first load shows a progress dialog and
 * queries with a null id. Later loads pass the _id of the list's first item, and the loading flag
 * allows only one query at a time. Submitted text is appended locally before FeedbackService.add
 * sends it. While resumed, a MessageReceiver for the push action forwards to FeedbackHandler;
 * onPause unregisters it and commits read feedback.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.adapter.FeedbackAdapter;
import com.brarenia.gao.technologyvideo.receiver.MessageReceiver;
import com.brarenia.gao.technologyvideo.service.FeedbackService;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;
import com.brarenia.gao.technologyvideo.view.DragListView;
import com.brarenia.gao.technologyvideo.vo.FeedbackVo;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends Activity implements View.OnClickListener {

	private ImageView backImg;

	private Button submitBtn;

	private EditText contentEd;

	DragListView feedbackList;

	List<FeedbackVo> feedbacks;

	FeedbackAdapter feedbackAdapter;

	/**
	 * While true, loadFeedbacks returns at once. Nothing in this class clears it, so another load
	 * only goes out once it is set back to false elsewhere.
	 */
	boolean loading = false;

	private void loadFeedbacks(String firstFeedbackId) {
		if (loading) {
			return;
		}
		loading = true;
		// The callback receives the same firstFeedbackId, which is null for the first load.
		FeedbackService.queryLatestFeedback(firstFeedbackId, new FeedbackLoadCallback(this,
				firstFeedbackId));
	}

	private void loadInitialFeedbacks() {
		LoadingDialog.showProgress(this, "正在加载，请稍候...");
		loadFeedbacks(null);
	}

	private void submitFeedback(String content) {
		FeedbackService.add(content, new FeedbackSubmitCallback(this));
	}

	private void initViews() {
		// feedbacks is created here, before onCreate builds the adapter over this same list.
		// Anything added to it shows after notifyDataSetChanged.
		feedbacks = new ArrayList<FeedbackVo>();
		backImg = (ImageView) findViewById(R.id.title_back_img);
		backImg.setOnClickListener(this);
		backImg.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title_title_tv)).setText("用户反馈");
		feedbackList = (DragListView) findViewById(R.id.service_listview);
		contentEd = (EditText) findViewById(R.id.service_content_ed);
		submitBtn = (Button) findViewById(R.id.service_submit_btn);
		submitBtn.setOnClickListener(this);
	}

	protected void loadMoreFeedbacks() {
		// An empty list has no first _id to page from, so no query is sent.
		if (feedbacks.size() == 0) {
			return;
		}
		loadFeedbacks(feedbacks.get(0).get_id());
	}

	/**
	 * Appends the message and scrolls to the last index; with five items the selection is 4.
	 */
	public void addFeedback(FeedbackVo newMsg) {
		feedbacks.add(newMsg);
		feedbackAdapter.notifyDataSetChanged();
		feedbackList.setSelection(feedbacks.size() - 1);
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isRapidRepeat()) {
			return;
		}

		if (v == backImg) {
			finish();
		} else if (v == submitBtn) {
			// The text is trimmed first, so input of only spaces counts as empty and gets the
			// toast.
			String content = contentEd.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				FeedbackVo fb = new FeedbackVo();
				fb.setMsgType(0);
				fb.setContent(content);
				// The message is added and shown before submitFeedback runs, so it appears
				// whatever the request's outcome.
				feedbacks.add(fb);
				feedbackAdapter.notifyDataSetChanged();
				feedbackList.setSelection(feedbackAdapter.getCount());
				contentEd.setText("");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(contentEd.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				submitFeedback(content);
			} else {
				Toast.makeText(this, "内容不能为空!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initViews();
		loadInitialFeedbacks();
		feedbackAdapter = new FeedbackAdapter(this, feedbacks, 1);
		feedbackList.setAdapter(feedbackAdapter);
		feedbackList.setOnRefreshListener(new FeedbackViewListener(this));
	}

	private BroadcastReceiver messageReceiver;

	@Override
	protected void onPause() {
		// onResume registers a new receiver each time, so this unregister has one to remove as
		// long as the two calls stay paired.
		unregisterReceiver(messageReceiver);
		FeedbackService.commitReadFeedBack();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tencent.android.tpush.action.PUSH_MESSAGE");
		messageReceiver = new MessageReceiver(new FeedbackHandler(this));
		registerReceiver(messageReceiver, filter);
	}

}
