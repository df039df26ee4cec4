/*
 * Shows one info_item row per map, with the row text taken from the map's "lessonName" entry.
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
import java.util.Map;

public class InfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Map<String, String>> infos;
	
	public InfoAdapter(Context context, List<Map<String, String>> infos) {
		this.inflater = LayoutInflater.from(context);
		this.infos = infos;
	}

	@Override
	public int getCount() {
		return infos == null ? 0 : infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos == null ? null : infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the list size rather than the position as the row id.
		return infos.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.info_item, null);
		}
		TextView courseNameTextView = (TextView) convertView
				.findViewById(R.id.info_item_name);
		Map<String,String> info = infos.get(position);
		// A map without a "lessonName" key yields null for this row's text.
		courseNameTextView.setText(info.get("lessonName"));
		return convertView;
	}

}
