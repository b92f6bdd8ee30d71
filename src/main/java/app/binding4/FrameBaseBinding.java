/*
 * Holds references to the left, center and right frames and the divider of the frame layout. Its
 * entry points take only an inflater. inflateInternal always gives p a null root and false for
 * attaching, so no overload here accepts a parent.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class FrameBaseBinding extends F2.g_2 {
  @NonNull
  public final FrameLayout centerFrame;

  @NonNull
  public final View dividerView;

  @NonNull
  public final FrameLayout leftFrame;

  @NonNull
  public final FrameLayout rightFrame;

  /**
   * Parameter order is left, divider, center, right. The three FrameLayout arguments share a type,
   * so a swap would compile but bind the wrong frame.
   */
  public FrameBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout leftFrame, View dividerView, FrameLayout centerFrame, FrameLayout rightFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftFrame = leftFrame;
    this.dividerView = dividerView;
    this.centerFrame = centerFrame;
    this.rightFrame = rightFrame;
  }

  @NonNull
  public static FrameBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateInternal(inflater, F2.f_2.d());
  }

  @Deprecated
  @NonNull
  public static FrameBaseBinding inflateInternal(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return p(inflater, res.LayoutRes.frame, null, false, component);
  }
}
