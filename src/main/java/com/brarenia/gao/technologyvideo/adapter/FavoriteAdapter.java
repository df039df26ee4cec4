/*
 * Shows favorited lessons as collect_item rows. Each row holds the lesson and class names, a line
 * with price, size and video length, and a status label. The label comes from asking
 * PurchaseManager whether a valid bill exists for the lesson class. Unlike the other adapters, the
 * list is assumed non-null.
 */
package com.brarenia.gao.technologyvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.network.PurchaseManager;
import com.brarenia.gao.technologyvideo.vo.FavoriteBean;

import java.util.List;

public class FavoriteAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;

	private List<FavoriteBean> datas;

	/**
	 * Set through setListView and kept for the caller.
	 */
	private ListView listView;

	private Context context;

	public FavoriteAdapter(List<FavoriteBean> datas, Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.datas = datas;
	}

	public void setListView(ListView l) {
		listView = l;
	}

	@Override
	public int getCount() {
		// No null check here, so datas must be non-null for the list to draw.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.collect_item, null);
		}
		TextView lessonNameText = (TextView) convertView
				.findViewById(R.id.course_name);
		TextView classNameText = (TextView) convertView
				.findViewById(R.id.class_name);
		TextView videoText = (TextView) convertView
				.findViewById(R.id.video_info);
		TextView course_statusTextView = (TextView) convertView
				.findViewById(R.id.course_status);

		FavoriteBean favorite = datas.get(position);
		lessonNameText.setText(favorite.getLessonName());
		classNameText.setText(favorite.getLessonClsName());
		// Prices below 0.000001 count as free to absorb floating-point noise. A price of 0.0 shows
		// the price_free string, while 9.9 shows "￥9.90".
		String price = favorite.getPrice() < 0.000001 ? context
				.getString(R.string.price_free) : String.format("￥%.2f",
				favorite.getPrice());
		// Tab runs space out the three values on one line, for example "￥9.90 \t\t\t 12M \t\t\t
		// 30:00".
		videoText.setText(String.format("%s \t\t\t %s \t\t\t %s", price,
				favorite.getSize(), favorite.getVideoLength()));
		// Bought classes get a grey label. Others get a blue download label, so the colour itself
		// shows the state.
		if (PurchaseManager.getInstance().hasValidClassBill(favorite.getLessonClsId())) {
			// 已经购买
			course_statusTextView.setText("已购买");
			course_statusTextView.setTextColor(0xFFBDBDBD);
		} else {
			// 未购买
			course_statusTextView.setText("下载");
			course_statusTextView.setTextColor(0xFF126ABF);
		}

		return convertView;
	}

}
