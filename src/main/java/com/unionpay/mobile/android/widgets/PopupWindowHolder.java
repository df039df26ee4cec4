/*
 * A show and dismiss wrapper around one PopupWindow that keeps the popup's height so the anchor's
 * margin can match it.
 */
package com.unionpay.mobile.android.widgets;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a view in a PopupWindow at the bottom of the screen. While it shows, the anchor gets a
 * bottom margin of the popup's height so the content above stays in view; PopupDismissListener
 * puts the anchor back.
 */
public final class PopupWindowHolder
{
	final View anchorView;
	int originalHeight = 0;
	private final PopupWindow popupWindow;
	private final int popupHeight;

	public PopupWindowHolder(View anchor, View content, int height)
	{
		this.anchorView = anchor;
		this.popupHeight = height;
		this.popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, height);
		this.popupWindow.setOnDismissListener(new PopupDismissListener(this));
	}

	public final void show()
	{
		// Returns early while the popup is showing, so the margin is not set and the saved value
		// not taken a second time.
		if (this.popupWindow.isShowing())
			return;
		// The anchor must sit in a parent whose layout params are margin params, or this cast
		// throws ClassCastException.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.anchorView.getLayoutParams();
		this.originalHeight = layoutParams.height;
		layoutParams.bottomMargin = this.popupHeight;
		this.anchorView.setLayoutParams(layoutParams);
		// Bottom gravity with zero offsets puts the popup against the bottom edge of the screen;
		// the anchor only supplies the window token.
		this.popupWindow.showAtLocation(this.anchorView, Gravity.BOTTOM, 0, 0);
	}

	public final void dismiss()
	{
		this.popupWindow.dismiss();
	}

	public final boolean isShowing()
	{
		return this.popupWindow.isShowing();
	}
}
