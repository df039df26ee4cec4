/*
 * Builds the input box, styles it from the base widget's colours and read-only flag, and places it
 * in the content row that the base class provides. From then on the box, not the JSON, holds the
 * field's text, and isFilled and getValue both read it through getText.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.unionpay.mobile.android.resource.ResourceManager;

import org.json.JSONObject;

/**
 * A form field with one input box in the content row: the JSON placeholder is its hint, the JSON
 * value its starting text, and a read-only field cannot be edited.
 */
public abstract class BaseWidget extends BaseInputWidget
	implements Selectable, InputField
{
	protected InputView inputView = null;
	protected int contentWidth = 0;

	/**
	 * backgroundId is the ResourceManager drawable of the input box.
	 */
	public BaseWidget(Context context, int width, JSONObject json, int backgroundId)
	{
		super(context, json);
		this.contentWidth = width;
		this.inputView = new InputView(context);
		this.inputView.setBackgroundDrawable(ResourceManager.getInstance(context).getDrawable(backgroundId));
		this.inputView.editText.setHint(getPlaceholder());
		this.inputView.editText.setHintTextColor(this.hintColor);
		this.inputView.editText.setTextColor(this.normalColor);
		// Calls the base getValue on purpose: this class's override reads the still-empty box, so
		// it would give an empty string instead of the JSON starting value.
		this.inputView.setText(super.getValue());
		this.inputView.editText.setEnabled(!this.readonly);
		this.contentLayout.addView(this.inputView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public String getText()
	{
		return this.inputView.getText();
	}

	public boolean isFilled()
	{
		// An empty box counts as unfilled, but whitespace alone still counts as filled because the
		// length is not trimmed.
		return getText().length() > 0;
	}

	/**
	 * The current text; the JSON value is only the starting text.
	 */
	public String getValue()
	{
		return getText();
	}

	/**
	 * The input box: an EditText whose text is read as a String, never null.
	 */
	protected static final class InputView extends FrameLayout
	{
		final EditText editText;

		InputView(Context context)
		{
			super(context);
			this.editText = new EditText(context);
			// Drops the EditText's own background so that only the InputView's drawable shows
			// around the text.
			this.editText.setBackgroundDrawable(null);
			this.editText.setSingleLine(true);
			addView(this.editText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		public final void setFilter(InputFilter filter)
		{
			// Replaces every filter the EditText had with this single one.
			this.editText.setFilters(new InputFilter[] { filter });
		}

		public final void setInputType(int type)
		{
			this.editText.setInputType(type);
		}

		public final void setText(String text)
		{
			this.editText.setText(text);
		}

		public final String getText()
		{
			return this.editText.getText().toString();
		}
	}
}
