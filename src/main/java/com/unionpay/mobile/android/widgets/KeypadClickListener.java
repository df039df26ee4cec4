package com.unionpay.mobile.android.widgets;

import android.view.View;

import com.unionpay.mobile.android.utils.LogUtil;

/**
 * The view id of each key is its meaning: 10 is finish, 20 is delete, and any other id is taken as
 * the digit itself.
 */
final class KeypadClickListener implements View.OnClickListener
{
	final UPPinWidget widget;

	KeypadClickListener(UPPinWidget pinWidget)
	{
		this.widget = pinWidget;
	}

	public final void onClick(View view)
	{
		int n = view.getId();
		// digitCount must equal the length of pinInput's text, or the substring on delete goes
		// wrong.
		int m = this.widget.digitCount;
		String s = " [ FIN ]";

		if (n == 10)
		{
			LogUtil.log("kb", s);
			this.widget.onFinish();

		}
		else if(n == 20)
		{
			s = " [ DEL ]";
			LogUtil.log("kb", s);
			// Delete on an empty PIN only logs.
			if(m > 0)
			{
				// pinField holds the real digits while pinInput only shows one '*' per digit, so
				// both are shortened together.
				this.widget.deleteOnce(this.widget.pinField);
				this.widget.digitCount=(m-1);
				s = this.widget.pinInput.getText().toString().substring(0, m-1);
				this.widget.pinInput.setText(s);
				this.widget.pinInput.setSelection(s.length());
			}
			m = this.widget.digitCount;
		} 
		else if (this.widget.digitCount == 6)
		{
			LogUtil.log("kb", s);
		}
		else
		{
			// The digit goes to pinField, and the visible text only gets another mask character.
			this.widget.appendOnce(this.widget.pinField, Integer.toString(n));
			if (m == 0)
			{
				s = "*";
			}
			else
			{
				s = this.widget.pinInput.getText() + "*";
			}
			this.widget.pinInput.setText(s);
			this.widget.pinInput.setSelection(s.length());
			this.widget.digitCount=(m+1);

		}
	}
}
