/*
 * Text field checked against the JSON-supplied regexp, with read-only fields always passing.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;

import org.json.JSONObject;

public final class RegexInputWidget extends BaseWidget
{
  public RegexInputWidget(Context context, int width, JSONObject json)
  {
    super(context, width, json, 1020);
  }

  // Without a regexp, any text of 1 to 64 characters is accepted.
  public final boolean isValid()
  {
    boolean valid;
    if (this.readonly)
    {
      valid = true;
    }
    else
    {
      String text = "";

      // Null text is treated as empty, which fails the length rule and matches only patterns that
      // accept empty input.
      if (getText() != null)
        text = getText();
      if ((this.regexp != null) && (this.regexp.length() > 0))
        valid = text.matches(this.regexp);
      else
        valid = (text.length() > 0) && (text.length() <= 64);
    }
    return valid;
  }
}
