/*
 * Button click handler that passes the owning SmsCodeWidget to its listener, if one is set; it
 * starts no countdown itself.
 */
package com.unionpay.mobile.android.widgets;

import android.view.View;

final class SmsSendClickListener
  implements View.OnClickListener
{
  final SmsCodeWidget owner;

  SmsSendClickListener(SmsCodeWidget widget)
  {
    this.owner = widget;
  }

  public final void onClick(View view)
  {
    if (this.owner.listener != null)
      this.owner.listener.onSelected(this.owner);
  }
}
