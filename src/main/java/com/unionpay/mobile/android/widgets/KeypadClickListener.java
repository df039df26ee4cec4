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
		int keyId = view.getId();
		// digitCount must equal the length of pinInput's text, or the substring on delete goes
		// wrong.
		int count = this.widget.digitCount;
		String text = " [ FIN ]";

		if (keyId == 10)
		{
			LogUtil.log("kb", text);
			this.widget.onFinish();

		}
		else if(keyId == 20)
		{
			text = " [ DEL ]";
			LogUtil.log("kb", text);
			// Delete on an empty PIN only logs.
			if(count > 0)
			{
				// pinDigits holds the real digits while pinInput only shows one '*' per digit, so
				// both are shortened together.
				this.widget.deleteOnce(this.widget.pinDigits);
				this.widget.digitCount=(count-1);
				text = this.widget.pinInput.getText().toString().substring(0, count-1);
				this.widget.pinInput.setText(text);
				this.widget.pinInput.setSelection(text.length());
			}
		} 
		else if (this.widget.digitCount == 6)
		{
			LogUtil.log("kb", text);
		}
		else
		{
			// The digit goes to pinDigits, and the visible text only gets another mask character.
			this.widget.appendOnce(this.widget.pinDigits, Integer.toString(keyId));
			if (count == 0)
			{
				text = "*";
			}
			else
			{
				text = this.widget.pinInput.getText() + "*";
			}
			this.widget.pinInput.setText(text);
			this.widget.pinInput.setSelection(text.length());
			this.widget.digitCount=(count+1);

		}
	}
}
