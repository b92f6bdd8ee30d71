/*
 * Concrete recycler message binding built from a six-slot array filled by g_2.t: slot 0 is the
 * root, slots 1 and 2 are the time and avatar include bindings, and slots 3 to 5 are the barrier,
 * content layout and RecyclerView. Its own dirtyFlags sit beside the flags of both includes, and
 * h, o and q each reach into the includes too.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import F2.e_2;
import F2.g_2;
import res.IdRes;
import res.LayoutRes;

public class RecyclerMessageBindingImpl extends RecyclerMessageBinding {
  public static final g_2.i_2 includes = new g_2.i_2(6);

  public static final SparseIntArray sparseIds;

  public long dirtyFlags = -1;

  static {
    // Position pairs the time layout with slot 1 and the avatar layout with slot 2, matching the
    // constructor's TimeBinding and AvatarBinding casts.
    includes.a(0, new String[] {"item_message_common_time", "item_message_common_avatar"}, new int[] {1, 2}, new int[] {LayoutRes.item_message_common_time, LayoutRes.item_message_common_avatar});

    sparseIds = new SparseIntArray();
    sparseIds.put(IdRes.barrier, 3);
    sparseIds.put(IdRes.content_layout, 4);
    sparseIds.put(IdRes.recycler_view, 5);
  }

  public RecyclerMessageBindingImpl(e_2 bindingComponent, View root) {
    this(bindingComponent, root, g_2.t(bindingComponent, root, 6, includes, sparseIds));
  }

  public RecyclerMessageBindingImpl(e_2 bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 2, (Barrier) bindings[3], (AvatarBinding) bindings[2], (LinearLayout) bindings[4], (ConstraintLayout) bindings[0], (TimeBinding) bindings[1], (RecyclerView) bindings[5]);
    this.x(this.avatarInclude);
    this.rootLayout.setTag(null);
    this.x(this.timeInclude);
    this.y(root);
    this.q();
  }

  @Override
  public void h() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
    g_2.j(this.timeInclude);
    g_2.j(this.avatarInclude);
  }

  @Override
  public boolean o() {
    synchronized(this) {
      if(this.dirtyFlags != 0) {
        return true;
      }
    }
    if(this.timeInclude.o()) {
      return true;
    }
    if(this.avatarInclude.o()) {
      return true;
    }
    return false;
  }

  @Override
  public void q() {
    synchronized(this) {
      // 0x4 is this binding's own flag; the q calls below then set each include's flags before w
      // runs.
      this.dirtyFlags = 0x4;
    }
    this.timeInclude.q();
    this.avatarInclude.q();
    this.w();
  }
}
