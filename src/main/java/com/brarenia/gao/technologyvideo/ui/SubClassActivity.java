/*
 * Second-level lesson list built from what the caller put in the intent. The "keyword" extra
 * becomes the title, and the "lessons" extra holds a JSON array that is parsed into LessonVo
 * objects and shown with a LessonAdapter. onCreate must run initViews, then loadLessons, then
 * build the adapter, because loadLessons replaces the list initViews creates.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.adapter.LessonAdapter;
import com.brarenia.gao.technologyvideo.vo.LessonVo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级菜单。
 */
public class SubClassActivity extends Activity {

    private ListView listView;
    /**
     * Package-private so LessonItemClickListener, built with this activity, can reach the shown
     * lessons.
     */
    List<LessonVo> lessons;


    private void loadLessons() {
        Intent intent = getIntent();
        String data = intent.getStringExtra("lessons");
        Gson gson = new Gson();
        // Replaces the empty list from initViews. With no "lessons" extra, fromJson receives null
        // and returns null, so lessons becomes null.
        lessons = gson.fromJson(data, new LessonListType(this).getType());
    }

    private void initViews() {
        // Starts as an empty list that loadLessons overwrites right after.
        lessons = new ArrayList<>();
        Intent intent = getIntent();
        TextView titleText = (TextView) findViewById(R.id.title_title_tv);
        titleText.setText(intent.getStringExtra("keyword"));
        ImageView backView = (ImageView) findViewById(R.id.title_back_img);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new SubClassCloseListener(this));
        listView = (ListView) findViewById(R.id.subclass_listview);
        // The android.R.id.empty text shows whenever the adapter has no rows.
        TextView emptyText = (TextView) findViewById(android.R.id.empty);
        listView.setEmptyView(emptyText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subclass);
        initViews();
        loadLessons();
        LessonAdapter adapter = new LessonAdapter(this, lessons);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LessonItemClickListener(this));
    }
}
