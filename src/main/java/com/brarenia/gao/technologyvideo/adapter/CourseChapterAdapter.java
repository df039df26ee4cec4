/*
 * Lists course chapters by name, one course_item row per Chapter. The count and item lookups treat
 * a null list as empty.
 */
package com.brarenia.gao.technologyvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.download.Chapter;

import java.util.List;

public class CourseChapterAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Chapter> chapters;
	
	public CourseChapterAdapter(Context context, List<Chapter> chapters) {
		this.inflater = LayoutInflater.from(context);
		this.chapters = chapters;
	}

	@Override
	public int getCount() {
		return chapters == null ? 0 : chapters.size();
	}

	@Override
	public Object getItem(int position) {
		return chapters == null ? null : chapters.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the list size as the id for every position, so ids cannot tell rows apart.
		return chapters.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its name text is replaced, so stale content never
		// survives rebinding.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.course_item, null);
		}
		TextView courseName = (TextView) convertView
				.findViewById(R.id.course_item_name);
		Chapter chapter = chapters.get(position);
		courseName.setText(chapter.getChapterName());
		return convertView;
	}

}
