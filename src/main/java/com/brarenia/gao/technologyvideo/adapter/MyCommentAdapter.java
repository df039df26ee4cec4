/*
 * Binds the user's own comments to comment_item rows, reusing the comment layout. The first text
 * field shows the lesson class name instead of a phone number, then the date as yyyy-MM-dd and the
 * content. Delete visibility follows the same ownership and CommentActivity rules as the general
 * comment list.
 */
package com.brarenia.gao.technologyvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.ui.CommentActivity;
import com.brarenia.gao.technologyvideo.update.DateUtils;
import com.brarenia.gao.technologyvideo.vo.MyComment;

import java.util.List;

public class MyCommentAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MyComment> comments;
	private Context context;
	
	public MyCommentAdapter(Context context, List<MyComment> comments) {		
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.comments = comments;
	}
	
	/**
	 * Replaces the list without redrawing; notify the adapter afterwards to refresh rows.
	 */
	public void setComments(List<MyComment> comments){
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments == null ? null : comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return comments.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyComment comment = comments.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_item, parent, false);
		}

		TextView phoneText = (TextView) convertView
				.findViewById(R.id.comment_item_mobel);
		TextView dateText = (TextView) convertView
				.findViewById(R.id.comment_item_date);
		TextView contentText = (TextView) convertView
				.findViewById(R.id.comment_item_content);
		TextView delete_comment = (TextView) convertView
				.findViewById(R.id.delete_comment);
		
		// Delete is offered only when a session exists and its customer id equals the comment's.
		// The session id is the receiver of equals, so a null comment id simply fails the test.
		if(SessionManager.isLoggedIn() && 
				SessionManager.getCustomerId().equals(comment.getCustomerId())){
			delete_comment.setVisibility(View.VISIBLE);
		} else{
			delete_comment.setVisibility(View.GONE);
		}
		
		// Checked after ownership so that inside CommentActivity delete stays hidden whatever the
		// ownership result.
		if(context instanceof CommentActivity){
			delete_comment.setVisibility(View.GONE);
		}

		// The lesson class name is placed in the field the comment layout otherwise uses for the
		// mobile number.
		phoneText.setText(comment.getLessonClsName());
		dateText.setText(DateUtils.formatDate(comment.getCreateTime(), "yyyy-MM-dd"));
		contentText.setText(comment.getContent());
		// The MyComment is stored on its row under the layout id for later lookup from the view.
		convertView.setTag(R.layout.comment_item, comment);
		return convertView;
	}

}
