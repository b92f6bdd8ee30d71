/*
 * Maps an inflated view tree into three slots: the root ConstraintLayout at 0, and the image and
 * text views at 1 and 2. These are exposed through the base fields and its own root field. With no
 * local fields or included layouts, dirtyFlags here only marks whether a rebind is pending.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

public class ImageTextBinding extends ImageTextBaseBinding {
  public static final IncludedLayouts includes;

  public static final SparseIntArray viewIdMap;

  public long dirtyFlags = -1L;

  static {
    // With no included layouts, only viewIdMap decides slot positions.
    includes = null;
    viewIdMap = new SparseIntArray();
    viewIdMap.put(res.IdRes.item_image, 1);
    viewIdMap.put(res.IdRes.item_text, 2);
  }

  public final ConstraintLayout root;

  public ImageTextBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIdMap));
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
      // 0x1 is the lowest bit, matching the zero local fields given to the base constructor. Any
      // nonzero value keeps hasPendingBindings true until executeBindings resets it.
      this.dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  public ImageTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        );
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
