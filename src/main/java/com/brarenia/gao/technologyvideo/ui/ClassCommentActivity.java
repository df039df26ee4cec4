/*
 * Lists the comments on one lesson class and pages through them on pull-to-refresh. onCreate
 * parses the LessonInfo sent as JSON under "selectedModel" and then issues the first request with
 * a null cursor behind a progress dialog, using ClassCommentFetchCallback. Later pages go through
 * refreshComments with pageCursor and a ClassCommentLoadCallback that is also given that cursor.
 * The comments list backs the CommentAdapter, and the finished and pageCursor fields decide
 * whether another page is asked for.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.adapter.CommentAdapter;
import com.brarenia.gao.technologyvideo.download.LessonInfo;
import com.brarenia.gao.technologyvideo.service.CommentService;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;
import com.brarenia.gao.technologyvideo.view.DragListView;
import com.brarenia.gao.technologyvideo.vo.CommentVo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ClassCommentActivity extends Activity {

	private TextView titleTv;
	
	private LessonInfo selectedItem;
	
	DragListView commentList;
	CommentAdapter commentAdapter;
	boolean finished;
	String pageCursor;
	List<CommentVo> comments = new ArrayList<CommentVo>();
	
	protected boolean loading;

    /**
     * The since cursor is passed both to the service and to the callback, so the callback knows
     * which page it is handling.
     */
    private void loadComments(String since) {
    	CommentService.listByLessonClsId(selectedItem.lessonClsId, since, new ClassCommentLoadCallback(this, since));
    }
    
    private void requestComments() {
        LoadingDialog.showProgress(this, "正在加载评论数据...");
    	// The first request passes a null cursor and uses a separate fetch callback from later
    	// pages.
    	CommentService.listByLessonClsId(selectedItem.lessonClsId, null, new ClassCommentFetchCallback(this));
    }
    
	 private void initViews() {
	        ImageView backImage = (ImageView) findViewById(R.id.title_back_img);
	        backImage.setVisibility(View.VISIBLE);
	        titleTv = (TextView) findViewById(R.id.title_title_tv);
	        commentList = (DragListView) findViewById(R.id.listview);
	        // The android.R.id.empty view is shown by the list while it has no rows.
	        commentList.setEmptyView(findViewById(android.R.id.empty));
	        backImage.setOnClickListener(new ClassCommentCloseListener(this));
	    }
	 
	 /**
	  * Further pages are requested only until finished is set; pageCursor carries the position.
	  * With no further page the pull ends at once.
	  */
	 protected void refreshComments() {
			if(!finished){
				loadComments(pageCursor);
			} else {
				commentList.onRefreshComplete();
			}
		}
	 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classcomment);

        //获取selectedItem对象
        String selectedModel = getIntent().getStringExtra("selectedModel");
        Gson gson = new Gson();
		// selectedItem must be parsed before requestComments, which reads its lessonClsId.
		selectedItem = gson.fromJson(selectedModel, LessonInfo.class);
		
        initViews();
        requestComments();

        String title = getIntent().getStringExtra("title");
        // The header always reads "评论"; the lesson name from the "title" extra goes into the
        // second text view.
        titleTv.setText("评论");
        TextView lessonTitleText = (TextView) findViewById(R.id.two);
        lessonTitleText.setText(title);

        // The adapter shares the comments list, so rows added to it show after the adapter is
        // notified.
        commentAdapter = new CommentAdapter(this, comments);
        commentList.setAdapter(commentAdapter);
        commentList.setOnItemClickListener(new ClassCommentItemClickListener(this));
        commentList.setOnRefreshListener(new ClassCommentRefreshListener(this));
    }

}
