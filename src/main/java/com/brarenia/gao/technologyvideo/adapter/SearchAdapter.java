/*
 * Lists search strings, one text row each, with a replaceable backing list and each row's text
 * stored in a keyed view tag.
 */
package com.brarenia.gao.technologyvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;

import java.util.List;

@SuppressWarnings("rawtypes")
public class SearchAdapter extends BaseAdapter {

	private List<String> items;
	
	private LayoutInflater inflater;
	
	public SearchAdapter(Context context, List<String> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	/**
	 * Only swaps the reference; the list view redraws from it after notifyDataSetChanged, which is
	 * not called here. A null list yields zero rows.
	 */
	public void setItems(List<String> items) {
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
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.search_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.search_item_name);
		name.setText(items.get(position));
		// The layout id serves as the tag key, so a row click can read the string back with
		// getTag(R.layout.search_item).
		convertView.setTag(R.layout.search_item, items.get(position));
		return convertView;
	}

}
