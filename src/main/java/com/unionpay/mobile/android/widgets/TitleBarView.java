package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.UIConfig;
import com.unionpay.mobile.android.resource.ResourceManager;

public final class TitleBarView extends RelativeLayout
{
	private Context context = null;
	private TextView titleIcon = null;
	private TextView labelView = null;
	private int height = 0;

	public TitleBarView(Context context, String label)
	{
		this(context, label, (byte)0);
	}

	private TitleBarView(Context context, String label, byte variant)
	{
		super(context);
		this.context = context;
		this.height = UIConfig.titleBarHeight;
		// Full width at the fixed title bar height.
		setLayoutParams(new RelativeLayout.LayoutParams(-1, this.height));
		setBackgroundColor(UIConfig.titleBarColor);
		RelativeLayout.LayoutParams labelLayout = new RelativeLayout.LayoutParams(-2, this.height);
		// The label sits vertically centred at the right edge, the logo at the left.
		labelLayout.addRule(15, -1);
		labelLayout.addRule(11, -1);
		labelLayout.rightMargin = UIConfig.margin;

        labelView = new TextView(this.context);
        labelView.setTextSize(20.0f);
        labelView.setTextColor(-1);
        labelView.setText(label);
        labelView.setGravity(16);
        addView(labelView, labelLayout);

        int logomargin = UIConfig.logoMargin;
        RelativeLayout.LayoutParams logoLayout = new RelativeLayout.LayoutParams(UIConfig.logoWidth, UIConfig.logoHeight);
        logoLayout.addRule(9, -1);
        logoLayout.addRule(15, -1);
        logoLayout.leftMargin = logomargin;

        Drawable logoDrawable = ResourceManager.getInstance(this.context).getDrawable(1035);
        ImageView logoImg = new ImageView(this.context);
        logoImg.setBackgroundDrawable(logoDrawable);
        addView(logoImg, logoLayout);
	}
}
