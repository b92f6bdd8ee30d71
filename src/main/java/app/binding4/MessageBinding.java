/*
 * Maps an inflated view tree into five slots and casts them into the base fields plus its own root
 * field. Its single included layout, timeLayout, is forwarded each executeBindings,
 * hasPendingBindings and invalidateAll call. dirtyFlags, touched only under synchronized(this),
 * just marks a pending rebind.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

import com.obrovan.core.uikit.view.stateview.StateTextView;

public class MessageBinding extends MessageBaseBinding {
  public static final IncludedLayouts includes;

  public static final SparseIntArray viewIdMap;

  public long dirtyFlags = -1L;

  static {
    // Slot 0 is the root and the included time layout lands in slot 1. viewIdMap fills slots 2 to
    // 4, so there are five slots in all.
    includes = new IncludedLayouts(5);
    includes.setIncludes(0, new String[] {"item_message_common_time"}, new int[] {1}, new int[] {res.LayoutRes.item_message_common_time});
    viewIdMap = new SparseIntArray();
    viewIdMap.put(res.IdRes.barrier, 2);
    viewIdMap.put(res.IdRes.container, 3);
    viewIdMap.put(res.IdRes.message_content, 4);
  }

  public final ConstraintLayout root;

  public MessageBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIdMap));
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(timeLayout);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags != 0) {
        return true;
      }
    }
    if (timeLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 is 1 << 1, one bit above the single local field given to the base constructor.
      this.dirtyFlags = 0x2L;
    }
    timeLayout.invalidateAll();
    requestRebind();
  }

  public MessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (Barrier) bindings[2]
        , (LinearLayout) bindings[3]
        , (TimeBinding) bindings[1]
        , (StateTextView) bindings[4]
        );
    // The time binding is registered as contained before invalidateAll, which also invalidates it.
    setContainedBinding(timeLayout);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
