/*
 * Maps an inflated view tree into a nine-slot array and casts each slot into the base class
 * fields. It has no expressions of its own. Within these methods dirtyFlags, guarded by
 * synchronized(this), only marks a pending rebind. executeBindings, hasPendingBindings and
 * invalidateAll each also forward to timeLayout and avatarLayout.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

import com.obrovan.core.uikit.view.stateview.StateTextView;

public class ExtendedMessageBinding extends ExtendedMessageBaseBinding {
  public static final IncludedLayouts includes;

  public static final SparseIntArray viewIdMap;

  public long dirtyFlags = -1L;

  static {
    // Slot 0 is the root ConstraintLayout and the two included layouts fill slots 1 and 2.
    // viewIdMap places the six plain views in slots 3 to 8, which is why mapBindings asks for 9
    // slots.
    includes = new IncludedLayouts(9);
    includes.setIncludes(0, new String[] {"item_message_common_time", "item_message_common_avatar"}, new int[] {1, 2}, new int[] {res.LayoutRes.item_message_common_time, res.LayoutRes.item_message_common_avatar});
    viewIdMap = new SparseIntArray();
    viewIdMap.put(res.IdRes.barrier, 3);
    viewIdMap.put(res.IdRes.container, 4);
    viewIdMap.put(res.IdRes.name_text, 5);
    viewIdMap.put(res.IdRes.message_image, 6);
    viewIdMap.put(res.IdRes.extended_message_content, 7);
    viewIdMap.put(res.IdRes.state_text, 8);
  }

  public ExtendedMessageBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewIdMap));
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(timeLayout);
    ViewDataBinding.executeBindingsOn(avatarLayout);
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
    if (avatarLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 is 1 << 2, one bit above the two local fields given to the base constructor. Any
      // nonzero value keeps hasPendingBindings true until executeBindings clears it.
      this.dirtyFlags = 0x4L;
    }
    timeLayout.invalidateAll();
    avatarLayout.invalidateAll();
    requestRebind();
  }

  public ExtendedMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 2
        , (Barrier) bindings[3]
        , (ImageView) bindings[6]
        , (AvatarBinding) bindings[2]
        , (LinearLayout) bindings[4]
        , (ConstraintLayout) bindings[0]
        , (TimeBinding) bindings[1]
        , (StateTextView) bindings[7]
        , (TextView) bindings[5]
        , (StateTextView) bindings[8]
        );
    setContainedBinding(avatarLayout);
    // this.root is the slot 0 ConstraintLayout, while the bare root passed to setRootTag is the
    // constructor's View parameter.
    this.root.setTag(null);
    setContainedBinding(timeLayout);
    setRootTag(root);
    invalidateAll();
  }
}
