package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unionpay.mobile.android.global.UIConfig;
import com.unionpay.mobile.android.resource.ResourceManager;

public final class StatusIconLayout extends LinearLayout
{
	private ResourceManager resourceManager = null;
	private ImageView leftIcon = null;
	private ImageView bottomIcon = null;

	public StatusIconLayout(Context context)
	{
		this(context, true);
	}

	public StatusIconLayout(Context context, boolean withIcon)
	{
		super(context);
		this.resourceManager = ResourceManager.getInstance(context);
		// Transparent background, children stacked vertically.
		setBackgroundColor(0);
		setOrientation(1);

		// Without the icon, leftIcon stays null and setIconState has no visible effect.
		if(withIcon)
		{
			this.leftIcon = new ImageView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIConfig.statusIconSize, UIConfig.statusIconSize);
			// Gravity 21 puts the icon at the right edge, vertically centred.
			layoutParams.gravity = 21;
			layoutParams.rightMargin = UIConfig.margin;
			addView(this.leftIcon, layoutParams);
		}
		
		this.bottomIcon = new ImageView(context);
		this.bottomIcon.setBackgroundDrawable(this.resourceManager.getDividerDrawable());
		// A full-width divider of dividerHeight, kept at the bottom by gravity 80.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, UIConfig.dividerHeight);
		layoutParams.gravity = 80;
		addView(this.bottomIcon, layoutParams);
		 // Starts in the active state.
		 setIconState(true);
	}

	public final void setIconState(boolean active)
	{
		Drawable drawable = this.resourceManager.getDrawable(1001);
		// Both drawables are looked up by resource id; the inactive one replaces the active one
		// here.
		if (!(active))
			 drawable = this.resourceManager.getDrawable(1003);
		if (this.leftIcon != null)
			this.leftIcon.setBackgroundDrawable(drawable);
	}
}
