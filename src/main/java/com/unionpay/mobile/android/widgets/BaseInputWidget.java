/*
 * Base view for a form field built from a JSON description. The constructor copies its string
 * attributes, sets readonly only when "readonly" equals "true" ignoring case, and stacks children
 * vertically. For any type other than "string" the order is label, content area, tip. For "string"
 * only the content area is added, so labelView and tipView stay null and every label and tip
 * helper does nothing. Subclasses place their own controls inside contentLayout, and the protected
 * helpers change the label and tip after construction.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.UIConfig;
import com.unionpay.mobile.android.utils.JsonUtil;

import org.json.JSONObject;

abstract class BaseInputWidget extends LinearLayout
{
	protected Context context = null;
	protected int normalColor = Color.BLACK;
	protected int hintColor = Color.GRAY;
	private String name = null;
	private String value = null;
	private String type = null;
	private String label = null;
	private String tip = null;
	private String placeholder = null;
	protected boolean readonly = false;
	protected String regexp = null;
	private TextView labelView = null;
	protected TextView tipView = null;
	protected RelativeLayout contentLayout = null;
	private boolean hasMargin = false;

	public BaseInputWidget(Context context, JSONObject json)
	{
		super(context);
		
		this.context = context;
		this.label = JsonUtil.getString(json, "label");
		this.placeholder = JsonUtil.getString(json, "placeholder");
		this.tip = JsonUtil.getString(json, "tip");
		this.name = JsonUtil.getString(json, "name");
		this.value = JsonUtil.getString(json, "value");
		this.type = JsonUtil.getString(json, "type");
		this.regexp = JsonUtil.getString(json, "regexp");
		String readonlyValue = JsonUtil.getString(json, "readonly");

		if ((readonlyValue != null) && (readonlyValue.equalsIgnoreCase("true")))
			this.readonly = true;

		// Any non-empty "margin" value turns the tip's left margin on; the value itself is not
		// parsed, so "0" also counts.
		this.hasMargin = (JsonUtil.getString(json, "margin").length() > 0);

		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setBackgroundColor(Color.TRANSPARENT);
		setOrientation(LinearLayout.VERTICAL);
		setPadding(2, 2, 2, 2);

		// Plain string fields get no label and no tip.
		if (!(this.type.equalsIgnoreCase("string")))
		{
			this.labelView = new TextView(this.context);
			this.labelView.setTextSize(20.0F);
			this.labelView.setText("");
			this.labelView.setTextColor(this.normalColor);
			LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			labelParams.leftMargin = UIConfig.labelMargin;
			addView(this.labelView, labelParams);

			// An empty or missing label is hidden with GONE, so it takes no space instead of
			// leaving a blank line.
			if ((this.label != null) && (this.label.length() != 0))
				this.labelView.setText(this.label);
			else
				this.labelView.setVisibility(View.GONE);

			// Called between label and tip so the content area sits in the middle of the stack.
			initContent();

			this.tipView = new TextView(this.context);
			this.tipView.setTextSize(15.0F);
			this.tipView.setTextColor(this.hintColor);
			LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			// Without a margin value the tip keeps the default left margin of 0, unlike the label,
			// which always gets labelMargin.
			tipParams.leftMargin = this.hasMargin ? UIConfig.tipMargin : tipParams.leftMargin;
			addView(this.tipView, tipParams);

			if ((this.tip != null) && (this.tip.length() > 0))
				this.tipView.setText(this.tip);
			else
				this.tipView.setVisibility(View.GONE);
		}
		else
		{
			initContent();
		}
	}

	/**
	 * contentLayout is set here during the base constructor, so subclass constructors can add
	 * views to it right away.
	 */
	private void initContent()
	{
		this.contentLayout = new RelativeLayout(this.context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(this.contentLayout, layoutParams);
	}

	protected final void setLabelTextSize(int size)
	{
		if ((this.labelView != null) && (size > 0))
			this.labelView.setTextSize(size);
	}

	/**
	 * Null or empty text is ignored, so these setters cannot blank a label or tip, and they do not
	 * make a GONE view visible; that needs showLabel or showTip.
	 */
	protected final void setLabelText(CharSequence text, TextView.BufferType bufferType)
	{
		if ((this.labelView != null) && (text != null) && (text.length() > 0))
			this.labelView.setText(text, bufferType);
	}

	protected final void setTipText(String text)
	{
		if ((this.tipView != null) && (text != null) && (text.length() > 0))
			this.tipView.setText(text);
	}

	public final String getName()
	{
		return this.name;
	}

	public final String getLabel()
	{
		return this.label;
	}

	public final String getTip()
	{
		return this.tip;
	}

	public final String getPlaceholder()
	{
		return this.placeholder;
	}

	public String getValue()
	{
		return this.value;
	}

	protected final void showLabel()
	{
		if (this.labelView != null)
			this.labelView.setVisibility(View.VISIBLE);
	}

	protected final void showTip()
	{
		if (this.tipView != null)
			this.tipView.setVisibility(View.VISIBLE);
	}

	/**
	 * Switches the label to a fixed highlight colour; nothing here restores normalColor.
	 */
	protected final void setLabelHighlight()
	{
		if (this.labelView != null)
			this.labelView.setTextColor(-15365480);
	}

	protected final void setLabelBold()
	{
		if (this.labelView != null)
			this.labelView.getPaint().setFakeBoldText(true);
	}
}
