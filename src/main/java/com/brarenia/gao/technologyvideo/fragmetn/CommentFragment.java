/*
 * Shows the comments of one lesson class, lets a logged-in user post a new one, and loads older
 * pages on pull-to-refresh. onCreateView binds the views. onActivityCreated then starts the first
 * load, attaches the adapter over the shared comments list and installs the click and refresh
 * listeners. The callback classes in this package read and change comments, lastCommentId,
 * loadingMore, the adapter and the list view directly, so these fields are package-visible. A null
 * cursor asks for the first page; later pages pass the id of the last loaded comment.
 */
package com.brarenia.gao.technologyvideo.fragmetn;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.trinea.android.common.e.t;
import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.adapter.CommentAdapter;
import com.brarenia.gao.technologyvideo.download.LessonInfo;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.service.CommentService;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;
import com.brarenia.gao.technologyvideo.view.DragListView;
import com.brarenia.gao.technologyvideo.vo.CommentVo;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends android.support.v4.app.Fragment implements View.OnClickListener {
	private LessonInfo lessonInfo;
	CommentAdapter commentAdapter;
	EditText commentContent;
	private Button submitButton;
	DragListView listView;
	/**
	 * This one list is shared by the adapter and every callback. It is changed in place and never
	 * reassigned, so the adapter always sees the updates.
	 */
	List<CommentVo> comments = new ArrayList<CommentVo>();
	// id of the last loaded comment, used as the paging cursor
	String lastCommentId;

	/**
	 * The lesson's lessonClsId keys every load and every post made by this fragment.
	 */
	public CommentFragment(LessonInfo lessonInfo) {
		this.lessonInfo = lessonInfo;
	}

	private void bindViews(View view) {
		commentContent = (EditText) view.findViewById(R.id.comment_content_ed);
		submitButton = (Button) view.findViewById(R.id.comment_submit_btn);
		listView = (DragListView) view.findViewById(R.id.listview);
		listView.setEmptyView(view.findViewById(android.R.id.empty));
	}

	/**
	 * loadMoreComments checks this flag before requesting a page; CommentListCallback sets it back
	 * to false whenever a response arrives.
	 */
	boolean loadingMore = false;

	private void loadComments(String timeline) {
		CommentService.listByLessonClsId(lessonInfo.lessonClsId, timeline, new CommentListCallback(this, timeline));
	}

	/**
	 * CommentListCallback dismisses this progress dialog only for this load, the one with a null
	 * cursor.
	 */
	private void loadInitialComments() {
		LoadingDialog.showProgress(getActivity(), "正在加载评论数据...");
		loadComments(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.comment_fragment, container, false);
		bindViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadInitialComments();
		submitButton.setOnClickListener(this);
		commentAdapter = new CommentAdapter(getActivity(), comments);
		listView.setAdapter(commentAdapter);
		listView.setOnItemClickListener(new CommentItemClickListener(this));
		listView.setOnRefreshListener(new CommentRefreshListener(this));
	}

	@Override
	public void onClick(View view) {
		if (!SessionManager.isLoggedIn()) {
			// Posting requires a session; without one, only a message is shown.
			t.a(getActivity(), "请先登录后再发表评论！");
		} else {
			String commentStr = commentContent.getText().toString().trim();// 评论内容
			// The text is trimmed first, so whitespace-only input such as three spaces becomes
			// empty and is rejected here.
			if (TextUtils.isEmpty(commentStr)) {
				Toast.makeText(getActivity(), "评论内容不能为空!", Toast.LENGTH_SHORT).show();
			} else {
				String customerId = SessionManager.getCustomerVo2().get_id(); // 会员ID
				String lessonClsId = lessonInfo.lessonClsId; // 课程分类ID.
				// The keyboard is hidden before sending. The input is cleared later, by
				// CommentPostCallback, and only after a successful post.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(commentContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				CommentService.add(customerId, lessonClsId, commentStr, new CommentPostCallback(this));
			}
		}
	}

	/**
	 * Called on pull-to-refresh. It passes lastCommentId as the cursor so the next older page is
	 * requested.
	 */
	protected void loadMoreComments() {
		if (!loadingMore) {
			loadComments(lastCommentId);
		}
	}
}
