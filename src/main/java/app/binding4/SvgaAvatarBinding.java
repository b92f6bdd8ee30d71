/*
 * Maps an inflated view tree into eight slots and passes seven of them to the base class. It keeps
 * slot 0, the top-level ConstraintLayout, as root2. It has no included layouts or local fields, so
 * dirtyFlags, guarded by synchronized(this), only marks a pending rebind and executeBindings just
 * clears it.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

import com.obrovan.core.uikit.view.UiKitSVGAImageView;

public class SvgaAvatarBinding extends SvgaAvatarBaseBinding {
  public static final IncludedLayouts includes;

  public static final SparseIntArray viewIdMap;

  public long dirtyFlags = -1L;

  static {
    includes = null;
    // Slots are assigned by these numbers, not by insertion order, and the constructor must cast
    // the same numbers. For example, top_image is put at 6, so bindings[6] becomes topImage.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(res.IdRes.svga_container, 1);
    viewIdMap.put(res.IdRes.middle_image, 2);
    viewIdMap.put(res.IdRes.subtitle_text, 3);
    viewIdMap.put(res.IdRes.svga_image, 4);
    viewIdMap.put(res.IdRes.svga_name_text, 5);
    viewIdMap.put(res.IdRes.top_image, 6);
    viewIdMap.put(res.IdRes.bottom_image, 7);
  }

  public final ConstraintLayout root2;

  public SvgaAvatarBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewIdMap));
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  public SvgaAvatarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Argument order follows the base constructor, not slot order, so slots 6, 2, 7, 1, 4, 5, 3
    // are passed in that sequence.
    super(bindingComponent, root, 0
        , (ImageView) bindings[6]
        , (ImageView) bindings[2]
        , (ImageView) bindings[7]
        , (ConstraintLayout) bindings[1]
        , (UiKitSVGAImageView) bindings[4]
        , (TextView) bindings[5]
        , (TextView) bindings[3]
        );
    this.root2 = (ConstraintLayout) bindings[0];
    this.root2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
