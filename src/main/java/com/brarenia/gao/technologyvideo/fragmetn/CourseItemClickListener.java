/*
 * Opens ClassActivity for a tapped chapter, passing the Chapter as the "chapter" extra. It then
 * records the selection for event tracking, with this fragment's class name and the chapter id.
 */
package com.brarenia.gao.technologyvideo.fragmetn;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brarenia.gao.technologyvideo.download.Chapter;
import com.brarenia.gao.technologyvideo.ui.ClassActivity;
import com.brarenia.gao.technologyvideo.update.EventTracker;

class CourseItemClickListener implements AdapterView.OnItemClickListener {
	final CourseFragment fragment;

	CourseItemClickListener(CourseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View listItemView, int position, long id) {
		Intent intent = new Intent(fragment.getActivity(), ClassActivity.class);
		// position indexes chapterItems directly, the same list the adapter was given.
		Chapter chapter = fragment.chapterItems.get(position);
		intent.putExtra("chapter", chapter);
		fragment.startActivity(intent);

		EventTracker.getInstance().selectChapter(CourseFragment.class.getName(), chapter.get_id());
	}
}
