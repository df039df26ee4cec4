package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.text.InputFilter;

import java.util.Calendar;

import org.json.JSONObject;

public final class ExpiryDateWidget extends BaseWidget
{
	public ExpiryDateWidget(Context context, int width, JSONObject json)
	{
		super(context, width, json, 1016);
		this.inputView.setFilter(new InputFilter.LengthFilter(4));
		this.inputView.setInputType(2);
	}

	public final String getText()
	{
		return this.inputView.getText().trim();
	}

	// Expects MMYY and rejects dates before the current month.
	public final boolean isValid()
	{
		boolean valid = true;
		String str = getText();
		if (4 == str.length())
		{
			int i = Integer.parseInt(str.substring(0, 2));
			int j = Integer.parseInt(str.substring(2));
			// Calendar field 1 is the year, reduced to its last two digits; field 2 is the month,
			// counted from 0, hence the +1.
			int k = Calendar.getInstance().get(1) % 100;
			int m = 1 + Calendar.getInstance().get(2);

			// With k = 25 and m = 3, "0325" and "0126" pass while "0225" and "1325" fail.
			if ((i > 0) && (i <= 12) && ((j > k) || ((j == k) && (i >= m))))
				return valid;
			valid = false;
		}
		else {
			valid = false;
		}
		return	valid;
	}
}
