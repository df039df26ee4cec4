/*
 * Shows a teacher's profile and lessons from the teacherInfo string extra. The name, description
 * and photo come from what k.a returns for the keys name, desc and photoPath, and the _id value
 * keys the LessonService query. The lessons list is the one handed to InfoAdapter, so filling it
 * and notifying the adapter updates the ListView, which carries a non-selectable header view.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.adapter.InfoAdapter;
import com.brarenia.gao.technologyvideo.service.LessonService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IntroActivity extends Activity {

	private ListView lessonListView;
	private View headerView;
	private ImageView photoImg;
	private TextView nameTv;
	private TextView descTv;
	private ImageView backImg;
	private String teacherInfo;

	InfoAdapter lessonAdapter;

	List<Map<String, String>> lessons = new ArrayList<Map<String, String>>();

	private void loadLessons() {
		// Runs from onCreate after initViews, and IntroLoadCallback receives this activity for the
		// results.
		String teacherId = cn.trinea.android.common.e.k.a(teacherInfo, "_id", "");
		LessonService.queryLessonByTeacherId(teacherId, new IntroLoadCallback(this));
	}

	private void initViews() {
		// headerView is only inflated here; onCreate attaches it to the list.
		headerView = LayoutInflater.from(this).inflate(R.layout.info_header, null);
		backImg = (ImageView) findViewById(R.id.title_back_img);
		backImg.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title_title_tv)).setText("讲师介绍");
		backImg.setOnClickListener(new IntroBackClickListener(this));
		lessonListView = (ListView) findViewById(R.id.listview);
		descTv = (TextView) findViewById(R.id.intro_teacher_desc_tv);
		nameTv = (TextView) findViewById(R.id.intro_teacher_name_tv);
		nameTv.setText(cn.trinea.android.common.e.k.a(teacherInfo, "name", ""));
		descTv.setText(cn.trinea.android.common.e.k.a(teacherInfo, "desc", ""));
		photoImg = (ImageView) findViewById(R.id.intro_head_photo_iv);
		cn.trinea.android.common.d.a.b imageLoader = cn.trinea.android.common.e.b.a();
		String photoPath = cn.trinea.android.common.e.k.a(teacherInfo, "photoPath", "");
		// 相对路径时补上服务器地址
		if (!photoPath.startsWith("http://")) {
			photoPath = String.format("%s/%s", "http://video.example",
					cn.trinea.android.common.e.k.a(teacherInfo, "photoPath", ""));
		}
		// The final path and photoImg are passed together to imageLoader.get.
		imageLoader.get(photoPath, photoImg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);
		// Must be read before initViews and loadLessons, which both pass it to k.a.
		teacherInfo = getIntent().getStringExtra("teacherInfo");
		initViews();
		loadLessons();
		// The header is added before setAdapter, which older ListView versions require. It is not
		// selectable, so a tap on it reaches no row.
		lessonListView.addHeaderView(headerView, null, false);
		lessonAdapter = new InfoAdapter(this, lessons);
		lessonListView.setAdapter(lessonAdapter);
		lessonListView.setOnItemClickListener(new IntroItemClickListener(this));
	}

}
