/*
 * Draws a two-state switch and reports the flips a user makes. The click listener set in the
 * constructor calls toggle, which flips the state through setOpened and then calls the three
 * listener methods of the new side in order. Its preferred size is 44 by 24 dp.
 */
package com.obrovan.core.uikit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The kit's on/off switch: a rounded track (green when opened, grey when closed) with a white
 * thumb. A click flips it and tells the listener; setOpened changes it without telling.
 */
public class UiKitSwitchButton extends View {

  /** Told when the user flips the switch; each pair of methods is one form callers implement. */
  public interface OnStateChangedListener {
    default void onOpened(UiKitSwitchButton button) {}

    default void onClosed(UiKitSwitchButton button) {}

    default void toggleToOn(UiKitSwitchButton switchButton) {}

    default void toggleToOff(UiKitSwitchButton switchButton) {}

    default void onToggleOn(UiKitSwitchButton button) {}

    default void onToggleOff(UiKitSwitchButton button) {}
  }

  public interface OnSwitchListener {
    void onSwitchOn(UiKitSwitchButton uiKitSwitchButton);

    void onSwitchOff(UiKitSwitchButton uiKitSwitchButton);
  }

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF rect = new RectF();
  private boolean opened;
  private OnStateChangedListener listener;

  public UiKitSwitchButton(Context context) {
    this(context, null);
  }

  public UiKitSwitchButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setClickable(true);
    // A View holds one click listener, so a later setOnClickListener from outside replaces this
    // one and stops both the flip and its callbacks.
    setOnClickListener(v -> toggle());
  }

  public boolean isOpened() {
    return opened;
  }

  public void setOpened(boolean opened) {
    this.opened = opened;
    invalidate();
  }

  public void setOnStateChangedListener(OnStateChangedListener listener) {
    this.listener = listener;
  }

  private void toggle() {
    // The state flips before any callback runs, so isOpened inside a callback already returns the
    // new value.
    setOpened(!opened);
    if (listener == null) {
      return;
    }
    // All three methods of the side run. With their empty defaults, a listener that overrides only
    // one pair hears a single call.
    if (opened) {
      listener.onOpened(this);
      listener.toggleToOn(this);
      listener.onToggleOn(this);
    } else {
      listener.onClosed(this);
      listener.toggleToOff(this);
      listener.onToggleOff(this);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    float density = getResources().getDisplayMetrics().density;
    // resolveSize treats 44 by 24 dp as a preference: an exact spec wins and an at-most spec caps
    // it. At density 2.0, wrap_content with room gives 88 by 48 px.
    setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec),
        resolveSize((int) (24 * density), heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float h = getHeight();
    float w = getWidth();
    // A disabled switch shows light grey whatever its state.
    paint.setColor(!isEnabled() ? Color.LTGRAY : opened ? Color.rgb(0x34, 0xC7, 0x59) : Color.GRAY);
    rect.set(0, 0, w, h);
    // A corner radius of half the height turns both ends of the track into semicircles.
    canvas.drawRoundRect(rect, h / 2, h / 2, paint);
    paint.setColor(Color.WHITE);
    // The thumb radius is 0.4 of the height, which leaves a margin of 0.1 height. At h = 48 the
    // radius is 19.2, and the centre is 24 px from the closed or opened end.
    float r = h / 2 - h / 10;
    canvas.drawCircle(opened ? w - h / 2 : h / 2, h / 2, r, paint);
  }
}
