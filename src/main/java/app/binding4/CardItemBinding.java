/*
 * Concrete binding for the card item layout, built from a 6-slot array that t fills from INCLUDES
 * and VIEWS_WITH_IDS. Time and avatar are the tracked includes: q sets dirtyFlags to 0x4 and calls
 * q on both, o reports the flag or either include, and h clears the flag and calls j on each. The
 * info area is bound separately through ProfileCardBinding.bind.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

public class CardItemBinding extends CardItemBaseBinding {
  public static final F2.g_2.i_2 INCLUDES;

  public static final SparseIntArray VIEWS_WITH_IDS;

  static {
    INCLUDES = new F2.g_2.i_2(6);
    INCLUDES.a(0, 
    new String[]   {"item_message_common_time", "item_message_common_avatar"}, 
    new int[] {3, 4}, 
    new int[] {res.LayoutRes.item_message_common_time, res.LayoutRes.item_message_common_avatar});
    // Only info_layout at slot 2 and barrier at slot 5 are keyed by id. Slot 1 holds the body
    // layout and slot 0 the root.
    VIEWS_WITH_IDS = new SparseIntArray();
    VIEWS_WITH_IDS.put(res.IdRes.info_layout, 2);
    VIEWS_WITH_IDS.put(res.IdRes.barrier, 5);
  }

  public long dirtyFlags = -1;

  @NonNull
  public final ConstraintLayout rootLayout;

  public CardItemBinding(@NonNull F2.e_2 bindingComponent, @NonNull View root) {
    this(bindingComponent, root, t(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
  }

  public CardItemBinding(F2.e_2 bindingComponent, View root,
      Object[] bindings) {
    // infoLayout comes from ProfileCardBinding.bind on slot 2. That call throws
    // NullPointerException, naming the first card child it cannot find, and is skipped when slot 2
    // is null.
    super(bindingComponent, root, 2
      , (Barrier) bindings[5], (AvatarBinding) bindings[4], bindings[2] != null ? ProfileCardBinding.bind((View) bindings[2]) : null, (LinearLayout) bindings[1], (TimeBinding) bindings[3]);
    x(avatarLayout);
    // bodyLayout was assigned by the super call above, so it can be used here before rootLayout is
    // set.
    this.bodyLayout.setTag(null);
    x(timeLayout);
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
