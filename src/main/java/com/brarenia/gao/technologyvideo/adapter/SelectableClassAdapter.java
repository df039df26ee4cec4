/*
 * Presents LessonInfo choices as selectable class_item rows. Each row shows name, price and info,
 * a mark when the item is downloaded, and a check image with a light blue background at
 * selectedIndex. getSelectedItem reads the chosen entry back out of the same list.
 */
package com.brarenia.gao.technologyvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.download.LessonInfo;

import java.util.List;

public class SelectableClassAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<LessonInfo> items;
	private ImageView selectImg;
	private LinearLayout itemLayout;
	/**
	 * -1 means nothing is selected. Any other value must be a valid index into items, or
	 * getSelectedItem throws.
	 */
	private int selectedIndex = -1;

	public SelectableClassAdapter(Context context, List<LessonInfo> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * For example, with selectedIndex 2 this returns items.get(2). The -1 case returns null
	 * without touching the list.
	 */
	public LessonInfo getSelectedItem() {
		if (selectedIndex == -1) {
			return null;
		} else {
			return items.get(selectedIndex);
		}
	}

	/**
	 * Sets both together so the index always refers to the list it was chosen from.
	 */
	public void setItemsAndSelection(List<LessonInfo> items, int selectedIndex) {
		this.selectedIndex = selectedIndex;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LessonInfo item = items.get(position);


		if (convertView == null) {
			convertView = inflater.inflate(R.layout.class_item, parent, false);
		}

		TextView text = (TextView) convertView
				.findViewById(R.id.class_item_name);
		TextView price = (TextView) convertView
				.findViewById(R.id.class_item_price);
		TextView info = (TextView) convertView
				.findViewById(R.id.class_item_info);
		selectImg = (ImageView) convertView.findViewById(R.id.class_select_img);
		itemLayout = (LinearLayout)convertView.findViewById(R.id.clas_item_layout);
		ImageView finish_download_iv=(ImageView)convertView.findViewById(R.id.finish_download_iv);
		// The finished-download mark is set in both directions so a recycled row does not keep it.
		if(item.downloaded){//已经下载完成了
			finish_download_iv.setVisibility(View.VISIBLE);
		}else finish_download_iv.setVisibility(View.GONE);				
		// Both the check image and the background are reset on unselected rows, clearing any
		// highlight a recycled view brought from another position.
		if (selectedIndex == position) {			
			selectImg.setVisibility(View.VISIBLE);
			itemLayout.setBackgroundColor(0xFFE5F6FB);
		} else {
			selectImg.setVisibility(View.GONE);
			itemLayout.setBackgroundColor(0xFFffffff);
		}

		text.setText(item.name);
		info.setText(item.info);
		price.setText(item.price);
		// Tagged under the layout id so a click handler holding the row can read back its
		// LessonInfo.
		convertView.setTag(R.layout.class_item, item);
		return convertView;
	}

}
