/*
 * Row with a six-digit numeric SMS-code input on the left and a send button on the right, both
 * placed in contentLayout. A click on the button only hands the widget to listener.onSelected
 * through SmsSendClickListener; startCountdown must then be called to disable the button and start
 * a CountdownThread. The thread and this widget share the handler field: the thread posts to it,
 * and handleMessage turns the messages into label text and clears handler once the countdown ends.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.UIConfig;
import com.unionpay.mobile.android.languages.LanguageManager;
import com.unionpay.mobile.android.resource.ResourceManager;

import org.json.JSONObject;

public final class SmsCodeWidget extends BaseWidget
  implements Handler.Callback
{
  /**
   * Read by SmsSendClickListener; with no listener set, clicks do nothing.
   */
  OnSelectListener listener = null;
  private TextView countdownView = null;
  Handler handler = null;
  private int remainingSeconds = 0;

  public SmsCodeWidget(Context context, int width, JSONObject json)
  {
    super(context, width, json, 1022);
    initLayout();
  }

  public SmsCodeWidget(Context context, int width, JSONObject json, byte variant)
  {
    super(context, width, json, 1022);
    initLayout();
  }

  /**
   * A disabled TextView ignores clicks, so passing false also blocks further send requests until
   * the countdown ends.
   */
  private void updateLabel(boolean enabled, String text)
  {
    if (enabled)
      this.countdownView.setTextColor(Color.WHITE);
    else
      this.countdownView.setTextColor(-6710887);
    this.countdownView.setText(text);
    this.countdownView.setEnabled(enabled);
  }

  // Input takes two thirds of the row, the send button the rest.
  private void initLayout()
  {
    // Integer division rounds down before doubling: with contentWidth 500 and margin 20, (480 / 3)
    // * 2 = 320 for the input and 180 for the button.
    int inputWidth = (this.contentWidth - UIConfig.margin) / 3 * 2;
    this.inputView.setFilter(new InputFilter.LengthFilter(6));
    this.inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
    RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(inputWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    inputParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    inputParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    this.inputView.setLayoutParams(inputParams);
    this.countdownView = new TextView(getContext());
    this.countdownView.setBackgroundDrawable(ResourceManager.getInstance(getContext()).getDrawable(2008));
    this.countdownView.setGravity(Gravity.CENTER);
    this.countdownView.setText(LanguageManager.current.sendSmsText);
    this.countdownView.setTextColor(Color.WHITE);
    this.countdownView.setTextSize(16.0F);
    this.countdownView.setShadowLayer(1.0F, 0.0F, -2.0F, 1711276032);
    this.countdownView.setOnClickListener(new SmsSendClickListener(this));
    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(this.contentWidth - inputWidth,
        UIConfig.buttonHeight);
    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    buttonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    this.contentLayout.addView(this.countdownView, buttonParams);
  }

  /**
   * Runs on the thread whose Looper the handler was created on, so label changes happen there
   * rather than on CountdownThread.
   */
  public final boolean handleMessage(Message message)
  {
    boolean handled = true;
    switch (message.what)
    {
    case 0:
      this.remainingSeconds = message.arg1;
      updateLabel(false, String.format(LanguageManager.current.smsCountdownFormat, message.arg1));
      break;
    case 1:
      updateLabel(true, LanguageManager.current.sendSmsText);
      this.handler = null;
      break;
    default:
      handled = false;
      break;
    }
    return handled;
  }

  public final boolean isValid()
  {
    // Read-only fields pass; otherwise exactly six characters are required, matching the length
    // filter.
    return (this.readonly) || (6 == getText().length());
  }

  public final void setListener(OnSelectListener selectListener)
  {
    this.listener = selectListener;
  }

  public final void startCountdown()
  {
    // Handler(this) binds to the calling thread's Looper, so this must run on a thread that has
    // one. The handler is assigned before the thread starts because the thread reads it at once.
    this.handler = new Handler(this);
    CountdownThread countdownThread = new CountdownThread(this);
    updateLabel(false, String.format(LanguageManager.current.smsCountdownFormat, 60));
    countdownThread.start();
  }
}
