/*
 * Concrete binding for the frame layout, with no included bindings. t fills a 5-slot array from
 * VIEWS_WITH_IDS alone, and the constructor passes 0 as the count to the base class. Its dirty
 * state is only its own flag: q sets it to 0x1, o reports whether it is nonzero, and h clears it.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public class FrameBinding extends FrameBaseBinding {
  /**
   * No includes are registered, so t gets null and the constructor passes 0.
   */
  public static final F2.g_2.i_2 INCLUDES = null;

  public static final SparseIntArray VIEWS_WITH_IDS;

  static {
    VIEWS_WITH_IDS = new SparseIntArray();
    VIEWS_WITH_IDS.put(res.IdRes.divider_view, 1);
    VIEWS_WITH_IDS.put(res.IdRes.left_frame, 2);
    VIEWS_WITH_IDS.put(res.IdRes.right_frame, 3);
    VIEWS_WITH_IDS.put(res.IdRes.center_frame, 4);
  }

  public long dirtyFlags = -1;

  @NonNull
  public final ConstraintLayout rootLayout;

  public FrameBinding(@NonNull F2.e_2 bindingComponent, @NonNull View root) {
    // 5 slots: 0 root, 1 divider, 2 left, 3 right, 4 center.
    this(bindingComponent, root, t(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
  }

  public FrameBinding(F2.e_2 bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
      , (FrameLayout) bindings[2], (View) bindings[1], (FrameLayout) bindings[4], (FrameLayout) bindings[3]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    y(root);
    q();
  }

  @Override
  public void h() {
    synchronized(this) {
          dirtyFlags = 0L;
    }
  }

  @Override
  public boolean o() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void q() {
    synchronized(this) {
          // 0x1 instead of the 0x4 used by the bindings with two includes.
          dirtyFlags = 0x1L;
    }
    w();
  }
}
