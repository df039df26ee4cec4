package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;

import java.util.Calendar;

import org.json.JSONObject;

public final class ExpiryDateWidget extends BaseWidget
{
	public ExpiryDateWidget(Context context, int width, JSONObject json)
	{
		super(context, width, json, 1016);
		this.inputView.setFilter(new InputFilter.LengthFilter(4));
		this.inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	public final String getText()
	{
		return this.inputView.getText().trim();
	}

	// Expects MMYY and rejects dates before the current month.
	public final boolean isValid()
	{
		boolean valid = true;
		String text = getText();
		if (4 == text.length())
		{
			int month = Integer.parseInt(text.substring(0, 2));
			int year = Integer.parseInt(text.substring(2));
			// The year is reduced to its last two digits; the Calendar month counts from 0, hence the
			// +1.
			int currentYear = Calendar.getInstance().get(Calendar.YEAR) % 100;
			int currentMonth = 1 + Calendar.getInstance().get(Calendar.MONTH);

			// In March 2025, "0325" and "0126" pass while "0225" and "1325" fail.
			if ((month > 0) && (month <= 12) && ((year > currentYear) || ((year == currentYear) && (month >= currentMonth))))
				return valid;
			valid = false;
		}
		else {
			valid = false;
		}
		return	valid;
	}
}
