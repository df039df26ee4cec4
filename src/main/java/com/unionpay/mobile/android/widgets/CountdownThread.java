/*
 * Background countdown for SmsCodeWidget. It posts what=0 messages to the widget's handler with
 * the remaining seconds in arg1, then one what=1 message when time runs out or the thread is
 * interrupted. The handler must be set before start.
 */
package com.unionpay.mobile.android.widgets;

import android.os.Message;

final class CountdownThread extends Thread
{
  final SmsCodeWidget owner;
  final int seconds;

  CountdownThread(SmsCodeWidget widget)
  {
    this.owner = widget;
    this.seconds = 60;
  }

  // Reports the remaining seconds once a second, then signals the end of the countdown.
  public final void run()
  {
    long endTime = System.currentTimeMillis() + 1000 * this.seconds;

    while (true)
    {
      long now = System.currentTimeMillis();

      if (now > endTime)
        break;

      // Example: right at start, (60000 + 60) / 1000 gives 60.
      int remaining = (int)((endTime - now + this.seconds) / 1000L);

      if (remaining <= 0)
        break;

      Message message = Message.obtain();
      message.what = 0;
      message.arg1 = remaining;
      owner.handler.sendMessage(message);
      try
      {
        sleep(1000L);
      }
      catch (InterruptedException e)
      {
        owner.handler.sendEmptyMessage(1);
        return;
      }
    }
    owner.handler.sendEmptyMessage(1);
  }
}
