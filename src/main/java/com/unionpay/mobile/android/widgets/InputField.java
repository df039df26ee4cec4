/*
 * Contract shared by form fields: current text, validity check, and whether the field is filled.
 */
package com.unionpay.mobile.android.widgets;

public abstract interface InputField
{
  public abstract String getText();

  public abstract boolean isValid();

  public abstract boolean isFilled();
}
