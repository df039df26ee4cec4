/*
 * Lists the classes of a course as fragemtnclass_item rows. Each row shows name, info and a play
 * or load icon chosen by the item's playable flag. The row at selectedIndex gets a light blue
 * background. The item is tagged on its view for later lookup.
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
import com.brarenia.gao.technologyvideo.download.ClassItem;

import java.util.List;

public class FragmentClassAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ClassItem> items;
	/**
	 * These two fields are overwritten on every getView call, so they only ever point at the views
	 * of the row bound last.
	 */
	private ImageView statusImg;
	private LinearLayout itemLayout;
	/**
	 * -1 matches no position, so no row is highlighted until a selection is set.
	 */
	private int selectedIndex = -1;


	
	public FragmentClassAdapter(Context context, List<ClassItem> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * Replaces items and selection together so the index refers to the new list. The screen
	 * changes only after the adapter is notified.
	 */
	public void setItemsAndSelection(List<ClassItem> items, int selectedIndex) {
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
		ClassItem item = items.get(position);
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragemtnclass_item, null);
		}

		TextView classNameText = (TextView) convertView
				.findViewById(R.id.class_item_name);
		TextView info = (TextView) convertView
				.findViewById(R.id.class_item_info);
		statusImg = (ImageView) convertView.findViewById(R.id.class_status_img);
		itemLayout = (LinearLayout)convertView.findViewById(R.id.clas_item_layout);
		
		// Every other row is reset to white, since a recycled view may carry the highlight from
		// its previous position.
		if(selectedIndex == position){
			itemLayout.setBackgroundColor(0xFFE5F6FB);
		}else {
			itemLayout.setBackgroundColor(0xFFffffff);
		}
		if(item.playable){
			statusImg.setImageResource(R.drawable.icon_class_play);
		}else statusImg.setImageResource(R.drawable.icon_class_load);
		classNameText.setText(item.name);
		info.setText(item.info);
		// Keyed by the layout id so code holding the row view can get its ClassItem back.
		convertView.setTag(R.layout.fragemtnclass_item, item);
		return convertView;
	}

}
