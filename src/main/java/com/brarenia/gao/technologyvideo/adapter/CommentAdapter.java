/*
 * Binds a list of comments to rows of the comment_item layout. Each row shows a masked phone
 * number, the creation date as yyyy-MM-dd and the comment text. A delete control is shown only for
 * the logged-in user's own comments, and never inside CommentActivity. The comment is stored as a
 * tag on its row view.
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
import com.brarenia.gao.technologyvideo.vo.CommentVo;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CommentVo> comments;
	private Context context;
	/**
	 * An 11-character number keeps its first four and last three characters around four stars, so
	 * "13812345678" becomes "1381" + "****" + "678" = "1381****678". Null or any other length is
	 * returned unchanged.
	 */
	public static String maskMobile(String mobile) {
		if (mobile != null && mobile.length() == 11) {
			StringBuilder sb = new StringBuilder();
			sb.append(mobile.substring(0, 4));
			sb.append("****");
			sb.append(mobile.substring(8));
			mobile = sb.toString();
		}
		return mobile;
	}
		
	public CommentAdapter(Context context, List<CommentVo> comments) {		
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.comments = comments;
	}
	
	/**
	 * Swaps the backing list without redrawing; rows change only after the adapter is notified.
	 */
	public void setComments(List<CommentVo> comments){
		this.comments = comments;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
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
		CommentVo comment = comments.get(position);

		if (convertView == null) {
			// Inflating against the parent without attaching gives the row the parent's layout
			// params; recycled views are reused as they are.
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
		
		// The session's customer id is the receiver of equals, so a comment with a null customer
		// id simply compares unequal.
		if(SessionManager.isLoggedIn() && 
				SessionManager.getCustomerId().equals(comment.getCustomerId())){
			delete_comment.setVisibility(View.VISIBLE);
		} else{
			delete_comment.setVisibility(View.GONE);
		}
		
		// This runs after the ownership check, so in CommentActivity it overrides that result and
		// hides delete even on the user's own comments.
		if(context instanceof CommentActivity){
			delete_comment.setVisibility(View.GONE);
		}

		phoneText.setText(maskMobile(comment.getMobile()));
		dateText.setText(DateUtils.formatDate(comment.getCreateTime(), "yyyy-MM-dd"));
		contentText.setText(comment.getContent());
		// Keying the tag by the layout id lets code that holds only the row view read back its
		// CommentVo.
		convertView.setTag(R.layout.comment_item, comment);
		return convertView;
	}

}
