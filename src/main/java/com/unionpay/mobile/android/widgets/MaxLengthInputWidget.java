/*
 * Text field whose maximum length comes from the JSON "maxLength" attribute and is applied as an
 * input length filter.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.text.InputFilter;

import com.unionpay.mobile.android.utils.JsonUtil;

import org.json.JSONObject;

public final class MaxLengthInputWidget extends BaseWidget
{
  private int maxLength = 0;

  public MaxLengthInputWidget(Context context, int width, JSONObject json)
  {
    super(context, width, json, 1022);
    String maxLengthText = JsonUtil.getString(json, "maxLength");

    // A missing or empty maxLength defaults to 23; a non-numeric value makes parseInt throw.
    if ((maxLengthText != null) && (maxLengthText.length() > 0))
      this.maxLength = Integer.parseInt(maxLengthText);
    else
      this.maxLength = 23;
    this.inputView.setFilter(new InputFilter.LengthFilter(this.maxLength));
  }

  public final boolean isValid()
  {
    // Empty text also passes for any non-negative maxLength.
    return (this.readonly) || (this.maxLength >= getText().length());
  }
}
