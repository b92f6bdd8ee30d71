/*
 * Concrete data binding over ThreeImageBinding for a chat image item with no bindable variables.
 * Five view IDs take slots 1 to 5, and the root takes slot 0. The constructor passes the casts to
 * the superclass, then runs y(root) and invalidateAll. dirtyFlags, guarded by the object's lock,
 * starts at -1 and is cleared by executeBindings.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import res.IdRes;

public class ItemChatImageBinding extends ThreeImageBinding {

  public static final F2.g_2.i_2 INCLUDED_LAYOUTS = null;

  public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

  static {

    VIEW_ID_MAP.put(IdRes.z3, 1);

    VIEW_ID_MAP.put(IdRes.e, 2);

    VIEW_ID_MAP.put(IdRes.d, 3);

    VIEW_ID_MAP.put(IdRes.f, 4);

    VIEW_ID_MAP.put(IdRes.A3, 5);

  }

  public ItemChatImageBinding(@NonNull F2.e_2 bindingComponent, @NonNull View root) {

    // Six slots: the five mapped IDs plus the root.
    this(bindingComponent, root, t(bindingComponent, root, 6, INCLUDED_LAYOUTS, VIEW_ID_MAP));

  }

  public ItemChatImageBinding(F2.e_2 bindingComponent, View root, Object[] bindings) {

    // The root in slot 0 is passed as the LinearLayout argument. IdRes.d maps to slot 3, which is
    // passed first.
    super(bindingComponent, root, 0, (ImageView) bindings[3], (ImageView) bindings[2], (ImageView) bindings[4]

        , (LinearLayout) bindings[0], (TextView) bindings[1], (TextView) bindings[5]);

    this.container.setTag(null);

    y(root);

    q();

  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  public long dirtyFlags = -1L;
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }

    // Runs after the lock is released, once dirtyFlags has been set to 1.
    w();
  }

}
