/*
 * Concrete avatar binding built from the Object array that g_2.t fills: slot 0 is the root
 * ConstraintLayout and slot 1 is the view under IdRes.avatar_image. The long dirtyFlags records
 * pending work: h clears it, o reports whether it is non-zero, and q sets it to 0x1 and then calls
 * w.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import F2.e_2;
import F2.g_2;
import res.IdRes;

public class AvatarBindingImpl extends AvatarBinding {
  public static final g_2.i_2 includes = null;

  public static final SparseIntArray sparseIds = new SparseIntArray();

  /**
   * Starts with all bits set; the constructor's q call narrows it to 0x1, and only h returns it to
   * 0.
   */
  public long dirtyFlags = -1;

  public final ConstraintLayout rootLayout;

  static {
    sparseIds.put(IdRes.avatar_image, 1);
  }

  public AvatarBindingImpl(e_2 bindingComponent, View root) {
    this(bindingComponent, root, g_2.t(bindingComponent, root, 2, includes, sparseIds));
  }

  public AvatarBindingImpl(e_2 bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[1]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.y(root);
    this.q();
  }

  @Override
  public void h() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  public boolean o() {
    synchronized(this) {
      if(this.dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void q() {
    synchronized(this) {
      this.dirtyFlags = 0x1;
    }
    this.w();
  }
}
