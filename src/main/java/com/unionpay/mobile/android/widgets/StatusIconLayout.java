/*
 * Vertical strip holding an optional status icon above a full-width divider drawn from
 * ResourceManager. The icon is added first, so the divider follows it. setIconState swaps the
 * icon's background between two resource drawables and is called once at construction to show the
 * active state.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unionpay.mobile.android.global.UIConfig;
import com.unionpay.mobile.android.resource.ResourceManager;

public final class StatusIconLayout extends LinearLayout
{
	private ResourceManager resourceManager = null;
	private ImageView statusIcon = null;
	private ImageView divider = null;

	public StatusIconLayout(Context context)
	{
		// Defaults to including the icon.
		this(context, true);
	}

	public StatusIconLayout(Context context, boolean withIcon)
	{
		super(context);
		this.resourceManager = ResourceManager.getInstance(context);
		setBackgroundColor(Color.TRANSPARENT);
		setOrientation(LinearLayout.VERTICAL);

		// Without the icon, statusIcon stays null and setIconState has no visible effect.
		if(withIcon)
		{
			this.statusIcon = new ImageView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIConfig.statusIconSize, UIConfig.statusIconSize);
			layoutParams.gravity = 21;
			layoutParams.rightMargin = UIConfig.margin;
			addView(this.statusIcon, layoutParams);
		}
		
		this.divider = new ImageView(context);
		this.divider.setBackgroundDrawable(this.resourceManager.getDividerDrawable());
		// A full-width divider of dividerHeight, kept at the bottom.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIConfig.dividerHeight);
		layoutParams.gravity = Gravity.BOTTOM;
		addView(this.divider, layoutParams);
		 // Runs after the icon exists so the first state is actually drawn; with no icon it does
		 // nothing.
		 setIconState(true);
	}

	public final void setIconState(boolean active)
	{
		// 1001 is loaded first and replaced by 1003 only when inactive.
		Drawable drawable = this.resourceManager.getDrawable(1001);
		if (!(active))
			 drawable = this.resourceManager.getDrawable(1003);
		if (this.statusIcon != null)
			this.statusIcon.setBackgroundDrawable(drawable);
	}
}
