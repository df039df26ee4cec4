/*
 * Fixed-height title bar in UIConfig.titleBarColor, showing the given label in white on the right
 * and a logo image on the left. Both children are vertically centered. The bar's height comes from
 * UIConfig.titleBarHeight and is also used as the label's height, so the text centers within the
 * full bar.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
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
		// Stored once so the bar and the label share the same height.
		this.height = UIConfig.titleBarHeight;
		setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.height));
		setBackgroundColor(UIConfig.titleBarColor);
		RelativeLayout.LayoutParams labelLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, this.height);
		labelLayout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		labelLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// rightMargin keeps the label off the right edge.
		labelLayout.rightMargin = UIConfig.margin;

        labelView = new TextView(this.context);
        labelView.setTextSize(20.0f);
        labelView.setTextColor(Color.WHITE);
        labelView.setText(label);
        labelView.setGravity(Gravity.CENTER_VERTICAL);
        addView(labelView, labelLayout);

        // The logo gets its own fixed size and left margin from UIConfig, independent of the bar
        // height.
        RelativeLayout.LayoutParams logoLayout = new RelativeLayout.LayoutParams(UIConfig.logoWidth, UIConfig.logoHeight);
        logoLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        logoLayout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        logoLayout.leftMargin = UIConfig.logoMargin;

        // Resource 1035 supplies the logo image, set as the ImageView background so it stretches
        // to the logo size.
        Drawable logoDrawable = ResourceManager.getInstance(this.context).getDrawable(1035);
        ImageView logoImg = new ImageView(this.context);
        logoImg.setBackgroundDrawable(logoDrawable);
        addView(logoImg, logoLayout);
	}
}
