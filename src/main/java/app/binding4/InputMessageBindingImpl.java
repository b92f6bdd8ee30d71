/*
 * Concrete input message binding built from a ten-slot array filled by g_2.t: slot 0 is the root
 * and slot 1 a LinearLayout kept as extraLayout. Slot 2 is the extra_include view, slots 3 and 4
 * are the time and avatar include bindings, and slots 5 to 9 are the ids listed in sparseIds. h, o
 * and q cover this binding's dirtyFlags plus the time and avatar includes.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.emoji.view.UiKitEmojiconTextView;
import com.obrovan.core.uikit.view.stateview.StateTextView;

import F2.e_2;
import F2.g_2;
import res.IdRes;
import res.LayoutRes;

public class InputMessageBindingImpl extends InputMessageBinding {
  public static final g_2.i_2 includes = new g_2.i_2(10);

  public static final SparseIntArray sparseIds;

  public long dirtyFlags = -1;

  public final LinearLayout extraLayout;

  static {
    // Time goes to slot 3 and avatar to slot 4; the constructor's casts rely on this pairing.
    includes.a(0, new String[] {"item_message_common_time", "item_message_common_avatar"}, new int[] {3, 4}, new int[] {LayoutRes.item_message_common_time, LayoutRes.item_message_common_avatar});

    sparseIds = new SparseIntArray();
    sparseIds.put(IdRes.extra_include, 2);
    sparseIds.put(IdRes.barrier, 5);
    sparseIds.put(IdRes.content_layout, 6);
    sparseIds.put(IdRes.emoji_text, 7);
    sparseIds.put(IdRes.footer_view, 8);
    sparseIds.put(IdRes.footer_layout, 9);
  }

  public InputMessageBindingImpl(e_2 bindingComponent, View root) {
    this(bindingComponent, root, g_2.t(bindingComponent, root, 10, includes, sparseIds));
  }

  public InputMessageBindingImpl(e_2 bindingComponent, View root, Object[] bindings) {
    // Slot 2 holds a plain view, not a binding, so it is wrapped with TwoImageFrameBinding.bind;
    // if nothing was found there, extraInclude is null.
    super(bindingComponent, root, 2, (Barrier) bindings[5], (AvatarBinding) bindings[4], (LinearLayout) bindings[6], (ConstraintLayout) bindings[0], (bindings[2] != null) ? TwoImageFrameBinding.bind((View) bindings[2]) : null, (TimeBinding) bindings[3], (LinearLayout) bindings[9], (UiKitEmojiconTextView) bindings[7], (StateTextView) bindings[8]);
    this.x(this.avatarInclude);
    this.rootLayout.setTag(null);
    this.x(this.timeInclude);
    this.extraLayout = (LinearLayout) bindings[1];
    this.extraLayout.setTag(null);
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
      // 0x4 is this binding's own flag; each include sets its own flags when q is called on it
      // below.
      this.dirtyFlags = 0x4;
    }
    this.timeInclude.q();
    this.avatarInclude.q();
    this.w();
  }
}
