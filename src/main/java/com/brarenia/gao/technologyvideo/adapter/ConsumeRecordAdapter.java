/*
 * Shows purchase, recharge and gift records as rows of the buyrecord_item layout. Each row has a
 * type label, a description, a yuan amount and a date. A static map turns the numeric record type
 * into its label, and setRecords replaces the data without redrawing.
 */
package com.brarenia.gao.technologyvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.update.DateUtils;
import com.brarenia.gao.technologyvideo.vo.ConsumeRecordVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsumeRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ConsumeRecordVo> records;
	/**
	 * Shared by every instance and filled once when the class loads; each of the four
	 * ConsumeRecordVo type constants maps to its display label.
	 */
	private static Map<Integer, String> TYPE_NAMES = new HashMap<Integer, String>();
	
	static {
		TYPE_NAMES.put(ConsumeRecordVo.TYPE_BUY, "购买课时");
		TYPE_NAMES.put(ConsumeRecordVo.TYPE_BUY_LESSON, "购买课程");
		TYPE_NAMES.put(ConsumeRecordVo.TYPE_GIFT, "充值赠送");
		TYPE_NAMES.put(ConsumeRecordVo.TYPE_RECHARGE, "充值");
	}
	
	public ConsumeRecordAdapter(Context context, List<ConsumeRecordVo> records) {
		this.inflater = LayoutInflater.from(context);
		this.records = records;
	}
	
	/**
	 * A type with no entry in the map yields null.
	 */
	private CharSequence getTypeName(int type){
		return TYPE_NAMES.get(type);
	}
	
	public void setRecords(List<ConsumeRecordVo> records){
		this.records = records;
	}
	
	
	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records == null ? null : records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id returned here is the list size, not the position, so all rows share one id.
		return records.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConsumeRecordVo vo = records.get(position);
		if (convertView == null) {
			// Rows are inflated without a parent, and a recycled row is rebound in place.
			convertView = inflater.inflate(R.layout.buyrecord_item, null);
		}
		TextView typeText = (TextView) convertView.findViewById(R.id.buy_consume_type);
		TextView descText = (TextView) convertView.findViewById(R.id.buy_desc);
		TextView priceText = (TextView) convertView.findViewById(R.id.buy_price);
		TextView dateText = (TextView)convertView.findViewById(R.id.buy_date);
		
		typeText.setText(getTypeName(vo.getType()));
		// Server text marks line breaks as "<br>", so "a<br>b" is shown on two lines. A null
		// description would throw here.
		descText.setText(vo.getDesc().replace("<br>", "\n"));
		// The amount is formatted to two decimals after a yuan sign, for example 12.5 becomes
		// "￥12.50".
		priceText.setText(String.format("￥%.2f", vo.getAmount()));
		dateText.setText(DateUtils.formatDate(vo.getConsumeTime(), "yyyy-MM-dd"));
		
		return convertView;
	}

}
