/*
 * Input field whose only check is that some text was entered.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;

import org.json.JSONObject;

public final class RequiredFieldWidget extends BaseWidget
{
  public RequiredFieldWidget(Context context, int width, JSONObject json)
  {
    super(context, width, json, 1021);
    this.inputView.setInputType(129);
  }

  public final boolean isValid()
  {
    String text = getText();
    // Null or empty text fails; any other text passes without a format check.
    return (text != null) && (text.length() > 0);
  }
}
