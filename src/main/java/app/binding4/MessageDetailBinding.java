/*
 * Concrete binding for the message detail layout, built from a 10-slot array that t fills from
 * INCLUDES and VIEWS_WITH_IDS. Time and avatar are the tracked includes: q sets dirtyFlags to 0x4
 * and calls q on both, o reports the flag or either include, and h clears the flag and calls j on
 * each. It declares no root field of its own because the base class holds it.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import com.obrovan.core.uikit.view.stateview.StateImageView;

public class MessageDetailBinding extends MessageDetailBaseBinding {
  public static final F2.g_2.i_2 INCLUDES;

  public static final SparseIntArray VIEWS_WITH_IDS;

  static {
    INCLUDES = new F2.g_2.i_2(10);
    // Time takes slot 1 and avatar slot 2, matching the casts of bindings[1] and bindings[2] in
    // the constructor.
    INCLUDES.a(0, 
    new String[]   {"item_message_common_time", "item_message_common_avatar"}, 
    new int[] {1, 2}, 
    new int[] {res.LayoutRes.item_message_common_time, res.LayoutRes.item_message_common_avatar});
    VIEWS_WITH_IDS = new SparseIntArray();
    VIEWS_WITH_IDS.put(res.IdRes.barrier, 3);
    VIEWS_WITH_IDS.put(res.IdRes.body_layout, 4);
    VIEWS_WITH_IDS.put(res.IdRes.content_layout, 5);
    VIEWS_WITH_IDS.put(res.IdRes.avatar_image, 6);
    VIEWS_WITH_IDS.put(res.IdRes.duration_text, 7);
    VIEWS_WITH_IDS.put(res.IdRes.divider, 8);
    VIEWS_WITH_IDS.put(res.IdRes.title_text, 9);
  }

  public long dirtyFlags = -1;

  public MessageDetailBinding(@NonNull F2.e_2 bindingComponent, @NonNull View root) {
    // 10 slots, indices 0 to 9; the highest is title_text at 9.
    this(bindingComponent, root, t(bindingComponent, root, 10, INCLUDES, VIEWS_WITH_IDS));
  }

  public MessageDetailBinding(F2.e_2 bindingComponent, View root,
      Object[] bindings) {
    // Slot 0 goes to the base rootLayout, content_layout at 5 becomes contentLayout, and
    // title_text at 9 becomes titleText.
    super(bindingComponent, root, 2
      , (Barrier) bindings[3], (TextView) bindings[9], (StateConstraintLayout) bindings[5], (StateImageView) bindings[6], (AvatarBinding) bindings[2], (LinearLayout) bindings[4], (ConstraintLayout) bindings[0], (TimeBinding) bindings[1], (View) bindings[8], (TextView) bindings[7]);
    x(avatarLayout);
    // rootLayout is already set by the super call, so it can be used here.
    this.rootLayout.setTag(null);
    x(timeLayout);
    y(root);
    q();
  }

  @Override
  public void h() {
    synchronized(this) {
          dirtyFlags = 0L;
    }
    j(timeLayout);
    j(avatarLayout);
  }

  @Override
  public boolean o() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (timeLayout.o()) {
      return true;
    }
    if (avatarLayout.o()) {
      return true;
    }
    return false;
  }

  @Override
  public void q() {
    synchronized(this) {
          dirtyFlags = 0x4L;
    }
    timeLayout.q();
    avatarLayout.q();
    w();
  }
}
