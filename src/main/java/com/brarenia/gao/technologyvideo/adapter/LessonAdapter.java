/*
 * Shows each lesson's name in a one-text row, reusing a recycled row when the list offers one.
 */
package com.brarenia.gao.technologyvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.vo.LessonVo;

import java.util.List;

@SuppressWarnings("rawtypes")
public class LessonAdapter extends BaseAdapter {

	private List<LessonVo> lessons;
	
	private LayoutInflater inflater;

	public LessonAdapter(Context context, List<LessonVo> lessons) {
		this.inflater = LayoutInflater.from(context);
		this.lessons = lessons;
	}

	@Override
	public int getCount() {
		return lessons.size();
	}

	@Override
	public Object getItem(int position) {
		return lessons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			// Inflating with a null root ignores the layout parameters declared on the row
			// layout's root.
			convertView = inflater.inflate(R.layout.child_item, null);
		}
		// With no holder, the text view is looked up on every bind, and the name is always
		// rewritten so a reused row shows the current lesson.
		TextView name = (TextView) convertView.findViewById(R.id.child_item_name);
		name.setText(lessons.get(position).getLessonName());
		return convertView;
	}

}
