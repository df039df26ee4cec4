/*
 * Renders a feedback conversation as chat bubbles in listview_item rows. msgType 0 puts the text
 * on the right with the right avatar. msgType 1 puts it on the left with the company avatar. The
 * mode passed to the constructor is stored on the adapter.
 */
package com.brarenia.gao.technologyvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.vo.FeedbackVo;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {
	private List<FeedbackVo> feedbacks;
	public LayoutInflater inflater;
	public Context context;
	public int mode = 0;

	public FeedbackAdapter(Context context, List<FeedbackVo> feedbacks, int mode) {
		this.feedbacks = feedbacks;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return feedbacks == null ? 0 : feedbacks.size();
	}

	@Override
	public Object getItem(int position) {
		return feedbacks == null ? null : feedbacks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, and 0 when there is no list.
		return feedbacks == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FeedbackVo vo = feedbacks.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_item, null);
		}

		TextView left_content_tv = (TextView) convertView
				.findViewById(R.id.left_content_tv);
		TextView right_content_tv = (TextView) convertView
				.findViewById(R.id.right_content_tv);
		ImageView left_head_img = (ImageView) convertView
				.findViewById(R.id.left_head_img);
		
		
		// Each branch sets the visibility of both sides, so a recycled row flips cleanly. A
		// msgType other than 0 or 1 matches no case and leaves the row as it was last bound.
		switch (vo.getMsgType()) {

		case 0:// 自己的消息
			convertView.findViewById(R.id.left_head_img).setVisibility(
					View.GONE);
			convertView.findViewById(R.id.right_head_img).setVisibility(
					View.VISIBLE);
			left_content_tv.setVisibility(View.GONE);
			right_content_tv.setVisibility(View.VISIBLE);
			right_content_tv.setText(vo.getContent());

			break;
		case 1:// 来 自客服的消息
			convertView.findViewById(R.id.right_head_img).setVisibility(
					View.GONE);
			// The company avatar is set on every bind, so a row that last showed the user's own
			// message still gets the right image.
			left_head_img.setBackgroundResource(R.drawable.img_company_head);
			left_head_img.setVisibility(View.VISIBLE);
			left_content_tv.setVisibility(View.VISIBLE);
			right_content_tv.setVisibility(View.GONE);
			left_content_tv.setText(vo.getContent());
			break;

		}
		return convertView;
	}

}
