/*
 * When the popup is dismissed, restores the anchor view's height to the holder's saved
 * originalHeight and resets its bottom margin to UIConfig.margin.
 */
package com.unionpay.mobile.android.widgets;

import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.unionpay.mobile.android.global.UIConfig;

final class PopupDismissListener
  implements PopupWindow.OnDismissListener
{
  final PopupWindowHolder owner;

  PopupDismissListener(PopupWindowHolder holder)
  {
    this.owner = holder;
  }

  public final void onDismiss()
  {
    // The anchor's layout params must be MarginLayoutParams or this cast throws.
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.owner.anchorView.getLayoutParams();
    layoutParams.bottomMargin = UIConfig.margin;
    layoutParams.height = this.owner.originalHeight;
    this.owner.anchorView.setLayoutParams(layoutParams);
  }
}
