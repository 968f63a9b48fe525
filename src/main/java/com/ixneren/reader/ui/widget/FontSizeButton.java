/*
 * TextView that runs a supplied action again and again while it is held. A press queues message
 * 100 on a main-thread Handler. Each delivery runs the action and, while the finger is still down,
 * queues the next one 100 ms later. Release ends the chain.
 */
package com.ixneren.reader.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class FontSizeButton extends TextView {

  private Handler repeatHandler;
  private Runnable action;
  private boolean pressed;
  /**
   * Set once the action has run for the current press. A tap released after 50 ms leaves pressed
   * false but this false, so the 100 ms message still runs the action once.
   */
  private boolean actionFired = false;

  public FontSizeButton(Context context) {
    super(context);
    initHandler();
  }

  public FontSizeButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initHandler();
  }

  public FontSizeButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    initHandler();
  }

  private void initHandler() {
    repeatHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        if (msg.what == 100) {
          // Dropping any queued duplicate keeps only one repeat chain alive.
          repeatHandler.removeMessages(100);
          if (!actionFired || pressed) {//如果未触发过行为或者在按下状态则触发
            if (null != action) {
              action.run();
              actionFired = true;
            } else {
              return;
            }
            //仍处于按下状态时继续重复触发
            if (pressed) repeatHandler.sendEmptyMessageDelayed(100, 100);
          }
        }
      }
    };
  }

  public void setDoAction(Runnable runnable) {
    action = runnable;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      repeatHandler.removeMessages(100);
      pressed = true;
      actionFired = false;
      repeatHandler.sendEmptyMessageDelayed(100, 100);
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      pressed = false;
    }
    // Returning true for ACTION_DOWN is what keeps ACTION_UP coming to this view; without it the
    // press would never end.
    return true;
  }

  @Override
  public void setTextColor(int color) {
    super.setTextColor(color);
  }

  @Override
  public void setTextColor(ColorStateList colors) {
    super.setTextColor(colors);
  }
}
