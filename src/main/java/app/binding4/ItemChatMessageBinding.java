/*
 * Concrete binding for a chat message item that nests two included layouts. INCLUDED_LAYOUTS
 * places them in slots 1 and 2, and VIEW_ID_MAP assigns nine view IDs to slots 3 to 11. h, o and q
 * each act on this binding's own dirtyFlags and also on both nested bindings, so work done on the
 * parent also reaches the nested ones.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.UikitImageView;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;

import res.IdRes;
import res.LayoutRes;

public class ItemChatMessageBinding extends ItemChatBaseBinding {

  public static final F2.g_2.i_2 INCLUDED_LAYOUTS;

  static {

    // 12 slots: the root in slot 0, the two included layouts in slots 1 and 2, and nine mapped
    // views in slots 3 to 11.
    INCLUDED_LAYOUTS = new F2.g_2.i_2(12);

    // Under root index 0, item_message_common_time goes into slot 1 and item_message_common_avatar
    // into slot 2, each paired with its LayoutRes ID.
    INCLUDED_LAYOUTS.a(0, new String[] {"item_message_common_time", "item_message_common_avatar"}

      ,new int[] {1, 2}

      ,new int[] {LayoutRes.item_message_common_time, LayoutRes.item_message_common_avatar});
  }

  public static final SparseIntArray VIEW_ID_MAP;

  static {

    VIEW_ID_MAP = new SparseIntArray();

    VIEW_ID_MAP.put(IdRes.n, 3);

    VIEW_ID_MAP.put(IdRes.B2, 4);

    VIEW_ID_MAP.put(IdRes.Z2, 5);

    VIEW_ID_MAP.put(IdRes.Y2, 6);

    VIEW_ID_MAP.put(IdRes.a3, 7);

    VIEW_ID_MAP.put(IdRes.V3, 8);

    VIEW_ID_MAP.put(IdRes.W3, 9);

    VIEW_ID_MAP.put(IdRes.c3, 10);

    VIEW_ID_MAP.put(IdRes.U3, 11);

  }

  public ItemChatMessageBinding(@NonNull F2.e_2 bindingComponent, @NonNull View root) {

    this(bindingComponent, root, t(bindingComponent, root, 12, INCLUDED_LAYOUTS, VIEW_ID_MAP));

  }

  public ItemChatMessageBinding(F2.e_2 bindingComponent, View root, Object[] bindings) {

    // localFieldCount is 2. Slot 2, the avatar include, is cast to AvatarBinding and stored as
    // timeBinding. Slot 1, the time include, is cast to TimeBinding and stored as avatarBinding.
    super(bindingComponent, root, 2, (Barrier) bindings[3], (AvatarBinding) bindings[2]

        , (LinearLayout) bindings[4], (ConstraintLayout) bindings[0], (TimeBinding) bindings[1]

        , (UikitImageView) bindings[6], (StateConstraintLayout) bindings[5], (ImageView) bindings[7]

        , (View) bindings[10], (TextView) bindings[11], (TextView) bindings[8]

        , (TextView) bindings[9]);

    x(timeBinding);

    this.rootLayout.setTag(null);

    x(avatarBinding);

    y(root);

    q();

  }

  @Override
  public void h() {

    synchronized(this) {

      dirtyFlags = 0;

    }

    // Both nested bindings are passed to j after this binding's flags are cleared.
    j(avatarBinding);

    j(timeBinding);

  }

  @Override
  public boolean o() {

    synchronized(this) {

      if (dirtyFlags != 0) {

        return true;

      }

    }

    // Pending work is reported if this binding's flags are nonzero or if either nested binding's o
    // returns true. The checks run in that order and stop at the first true.
    if (avatarBinding.o()) {

      return true;

    }

    if (timeBinding.o()) {

      return true;

    }

    return false;

  }

  public long dirtyFlags = -1L;
  @Override
  public void q() {

    synchronized(this) {

        // The value set here is 0x4, not 0x1. Both nested bindings' q run before w.
        dirtyFlags = 0x4L;

    }

    avatarBinding.q();

    timeBinding.q();

    w();

  }

}
