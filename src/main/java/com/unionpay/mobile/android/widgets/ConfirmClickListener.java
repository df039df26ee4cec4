/*
 * Forwards a click to the holder's callback with the holder's current value, and does nothing when
 * no callback is set.
 */
package com.unionpay.mobile.android.widgets;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
 
final PopupHolder owner;
 
 ConfirmClickListener(PopupHolder holder)
 {
   this.owner = holder;
 }
 
 public final void onClick(View view)
 {
   if (this.owner.callback != null)
     this.owner.callback.onConfirm(this.owner.value);
 }
}
