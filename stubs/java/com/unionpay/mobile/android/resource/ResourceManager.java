// Stand-in for the UnionPay payment plugin's ResourceManager: its drawables by id, as plain shapes made in code
// (1001/1003 status icon on/off, 1035 logo, 2008 send button, 1016/1020/1021/1022 input boxes); null for others.
package com.unionpay.mobile.android.resource;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class ResourceManager {

	private static ResourceManager instance;

	public static synchronized ResourceManager getInstance(Context context) {
		if (instance == null) {
			instance = new ResourceManager();
		}
		return instance;
	}

	public Drawable getDrawable(int id) {
		switch (id) {
		case 1001:
			return shape(GradientDrawable.OVAL, 0xFF2E9E4F, 0);
		case 1003:
			return shape(GradientDrawable.OVAL, 0xFFBBBBBB, 0);
		case 1035:
			return shape(GradientDrawable.RECTANGLE, 0xFFFFFFFF, 0);
		case 2008:
			StateListDrawable button = new StateListDrawable();
			button.addState(new int[] { -android.R.attr.state_enabled }, shape(GradientDrawable.RECTANGLE, 0xFFDDDDDD, 0));
			button.addState(new int[] { android.R.attr.state_pressed }, shape(GradientDrawable.RECTANGLE, 0xFF0F4A80, 0));
			button.addState(new int[0], shape(GradientDrawable.RECTANGLE, 0xFF1E78C8, 0));
			return button;
		case 1016:
		case 1020:
		case 1021:
		case 1022:
			return shape(GradientDrawable.RECTANGLE, 0xFFFFFFFF, 0xFFAAAAAA);
		default:
			return null;
		}
	}

	public Drawable getDividerDrawable() {
		return new ColorDrawable(0xFFCCCCCC);
	}

	private static Drawable shape(int kind, int fill, int stroke) {
		GradientDrawable d = new GradientDrawable();
		d.setShape(kind);
		d.setColor(fill);
		if (stroke != 0) {
			d.setStroke(2, stroke);
		}
		return d;
	}
}
