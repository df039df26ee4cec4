/*
 * The constructor builds the masked field and a keypad laid out from KEYS, then wraps the keypad
 * in a popup anchored on the widget itself. One shared KeypadClickListener serves every key.
 * appendOnce, deleteOnce and onFinish are package-visible rather than public. A read-only widget
 * gets no tap handler, so its keypad never appears.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.unionpay.mobile.android.global.UIConfig;

import org.json.JSONObject;

/**
 * A six-digit PIN field with its own keypad. Tapping the field shows the keypad in a popup; each
 * key's view id is its meaning (0-9 digits, 10 finish, 20 delete). The digits are kept in
 * pinDigits, the field only shows one '*' per digit.
 */
public final class UPPinWidget extends BaseInputWidget
	implements InputField
{
	/**
	 * Four rows of three keys; the bottom row is delete, zero and finish.
	 */
	private static final int[][] KEYS = { { 1, 2, 3 }, { 4, 5, 6 }, { 7, 8, 9 }, { 20, 0, 10 } };

	int digitCount = 0;
	final StringBuilder pinDigits = new StringBuilder();
	final EditText pinInput;
	final LinearLayout keypad;
	final PopupWindowHolder keypadPopup;

	public UPPinWidget(Context context, JSONObject json)
	{
		super(context, json);
		this.pinInput = new EditText(context);
		// Only the keypad writes the field, so it takes no typed input.
		this.pinInput.setKeyListener(null);
		this.pinInput.setFocusable(false);
		this.pinInput.setCursorVisible(false);
		this.pinInput.setHint(getPlaceholder());
		this.pinInput.setHintTextColor(this.hintColor);
		this.contentLayout.addView(this.pinInput, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		this.keypad = new LinearLayout(context);
		this.keypad.setOrientation(LinearLayout.VERTICAL);
		this.keypad.setBackgroundColor(0xFFE8E8E8);
		KeypadClickListener keyListener = new KeypadClickListener(this);
		for (int[] row : KEYS)
		{
			LinearLayout rowLayout = new LinearLayout(context);
			for (int key : row)
			{
				Button button = new Button(context);
				button.setId(key);
				button.setText(key == 10 ? "完成" : (key == 20 ? "删除" : Integer.toString(key)));
				button.setOnClickListener(keyListener);
				// Zero width with weight 1 splits each row into three equal buttons.
				rowLayout.addView(button, new LinearLayout.LayoutParams(0, UIConfig.buttonHeight, 1.0F));
			}
			this.keypad.addView(rowLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// The popup height is the number of rows times the button height, so four rows give 4 ×
		// UIConfig.buttonHeight.
		this.keypadPopup = new PopupWindowHolder(this, this.keypad, KEYS.length * UIConfig.buttonHeight);

		if (!this.readonly)
			this.pinInput.setOnClickListener(new View.OnClickListener()
			{
				public final void onClick(View view)
				{
					UPPinWidget.this.keypadPopup.show();
				}
			});
	}

	final void appendOnce(StringBuilder field, String digit)
	{
		field.append(digit);
	}

	final void deleteOnce(StringBuilder field)
	{
		// Precondition: the builder is not empty, because deleteCharAt(-1) throws
		// StringIndexOutOfBoundsException.
		field.deleteCharAt(field.length() - 1);
	}

	final void onFinish()
	{
		this.keypadPopup.dismiss();
	}

	public final String getText()
	{
		// Returns the real digits, not the field's text.
		return this.pinDigits.toString();
	}

	public final boolean isValid()
	{
		// A read-only widget always passes; otherwise exactly six digits are needed, so five or
		// seven fail.
		return (this.readonly) || (6 == this.digitCount);
	}

	public final boolean isFilled()
	{
		return this.digitCount > 0;
	}
}
