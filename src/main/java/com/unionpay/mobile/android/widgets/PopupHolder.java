/*
 * The holder passes itself to ConfirmClickListener, so value and callback stay package-visible for
 * it. Each setValue overwrites the previous choice, and each setCallback the previous callback.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.widget.Button;

/**
 * Holds a popup's current choice and its confirm button; a tap on the button hands the choice to
 * the callback.
 */
public final class PopupHolder
{
	public interface Callback
	{
		void onConfirm(String value);
	}

	Callback callback = null;
	String value = null;
	private final Button confirmButton;

	public PopupHolder(Context context, String confirmText)
	{
		this.confirmButton = new Button(context);
		this.confirmButton.setText(confirmText);
		// One listener is made per holder, bound to this instance.
		this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
	}

	public final Button getConfirmButton()
	{
		return this.confirmButton;
	}

	public final void setValue(String choice)
	{
		this.value = choice;
	}

	public final void setCallback(Callback confirmCallback)
	{
		this.callback = confirmCallback;
	}
}
