package com.unionpay.mobile.android.widgets;

/**
 * A widget that can report itself to an OnSelectListener, such as SmsCodeWidget's send button.
 */
public abstract interface Selectable
{
}
