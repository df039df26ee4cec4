/*
 * Lists the logged-in user's own comments, requested by customer id and paged on pull-to-refresh.
 * requestComments shows a progress dialog and loads from a null cursor. refreshComments asks again
 * from pageCursor. The loading flag is set before every request, and refreshComments starts a new
 * one only while the flag is false. Results land in the comments list that backs MyCommentAdapter.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.adapter.MyCommentAdapter;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.service.CommentService;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;
import com.brarenia.gao.technologyvideo.view.DragListView;
import com.brarenia.gao.technologyvideo.vo.MyComment;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 */
public class CommentActivity extends Activity {
	private ImageView backImage;
	DragListView commentList;
	MyCommentAdapter commentAdapter;
	protected boolean loading;
	protected String pageCursor;
	List<MyComment> comments = new ArrayList<MyComment>();
	
    private void loadComments(String since) {
    	// Set before the request so a pull-to-refresh during an outstanding load is skipped by
    	// refreshComments.
    	loading = true;
    	// The callback receives the same since value, so it can tell a first load (null) from a
    	// later page.
    	CommentService.listByCustomerId(SessionManager.getCustomerId(),
				since, new CommentLoadCallback(this, since));
    }
    
    private void requestComments() {
        LoadingDialog.showProgress(this, "正在加载评论数据...");
        loadComments(null);
    }
    
	 private void initViews() {
	        backImage = (ImageView) findViewById(R.id.title_back_img);
	        backImage.setVisibility(View.VISIBLE);
	        ((TextView)findViewById(R.id.title_title_tv)).setText("我的评论");
	        commentList = (DragListView) findViewById(R.id.comment_listview);
	        commentList.setEmptyView(findViewById(android.R.id.empty));
	        backImage.setOnClickListener(new CommentBackClickListener(this));
	    }
	 
	 /**
	  * Pulls while loading is true start no request.
	  */
	 protected void refreshComments() {
			if(!loading){
				loadComments(pageCursor);
			}
		}
	 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivty_comment);
        initViews();
        // The first load starts before the adapter is attached; the adapter then shares the same
        // comments list.
        requestComments();
        
        commentAdapter = new MyCommentAdapter(this, comments);
        commentList.setAdapter(commentAdapter);
        commentList.setOnItemLongClickListener(new CommentLongClickListener(this));  
        commentList.setOnRefreshListener(new CommentRefreshListener(this));
    }

}
