/*
 * Lists the chapters of a course and opens a chapter when it is tapped. setChapters must be called
 * before onActivityCreated, because buildChapterItems iterates chapters there and a null list
 * would throw. Only each chapter's id and name are copied into Chapter items. These items are
 * bound to the adapter, and CourseItemClickListener is installed on the list.
 */
package com.brarenia.gao.technologyvideo.fragmetn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.adapter.CourseChapterAdapter;
import com.brarenia.gao.technologyvideo.download.Chapter;
import com.brarenia.gao.technologyvideo.vo.ChapterVo;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends android.support.v4.app.Fragment {
	private List<ChapterVo> chapters;
	private ListView chapterListView;
	/**
	 * CourseItemClickListener reads this list by row position, so its order must match what the
	 * adapter shows.
	 */
	List<Chapter> chapterItems;

	private void bindViews(View view) {
		// A fresh list is created for each new view, so chapters built for an earlier view are not
		// carried over.
		chapterItems = new ArrayList<Chapter>();
		chapterListView = (ListView) view.findViewById(R.id.course_listview);
	}

	private void buildChapterItems() {
		for (int i = 0; i < chapters.size(); i++) {
			Chapter item = new Chapter();
			item.set_id(chapters.get(i).get_id());
			item.setChapterName(chapters.get(i).getChapterName());
			chapterItems.add(item);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_course, null);
		bindViews(view);
		return view;
	}

	public void setChapters(List<ChapterVo> chapters) {
		this.chapters = chapters;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		buildChapterItems();
		CourseChapterAdapter adapter = new CourseChapterAdapter(getActivity(), chapterItems);
		chapterListView.setAdapter(adapter);
		chapterListView.setOnItemClickListener(new CourseItemClickListener(this));
	}
}
