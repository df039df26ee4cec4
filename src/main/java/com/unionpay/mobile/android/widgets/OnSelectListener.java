/*
 * Single-method callback told which Selectable was chosen.
 */
package com.unionpay.mobile.android.widgets;

public abstract interface OnSelectListener
{
  public abstract void onSelected(Selectable selectable);
}
