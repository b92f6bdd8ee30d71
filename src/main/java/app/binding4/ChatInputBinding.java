/*
 * Concrete binding for the chat input layout, which has no bindable variables. VIEW_ID_MAP gives
 * each view ID a slot in an Object array that t builds from the root. The constructor casts those
 * slots into the base-class fields, keeps slot 0 as rootStateLayout, and then calls q. dirtyFlags
 * records pending work under this object's lock: q sets it, h clears it and o reports whether it
 * is nonzero.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinix.ixradex.feature.message.detail.view.AudioRecordButton;
import com.obrovan.core.uikit.emoji.view.UiKitEmojiconGifEditText;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;

import res.IdRes;

public class ChatInputBinding extends ChatInputBaseBinding {

  public static final F2.g_2.i_2 INCLUDED_LAYOUTS = null;

  /**
   * The slots run from 1 to 15, each used once. Slot 0 is left unmapped because it holds the root
   * view.
   */
  public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

  static {

    VIEW_ID_MAP.put(IdRes.J2, 1);

    VIEW_ID_MAP.put(IdRes.C2, 2);

    VIEW_ID_MAP.put(IdRes.R0, 3);

    VIEW_ID_MAP.put(IdRes.K1, 4);

    VIEW_ID_MAP.put(IdRes.a0, 5);

    VIEW_ID_MAP.put(IdRes.O, 6);

    VIEW_ID_MAP.put(IdRes.S, 7);

    VIEW_ID_MAP.put(IdRes.N, 8);

    VIEW_ID_MAP.put(IdRes.X, 9);

    VIEW_ID_MAP.put(IdRes.W, 10);

    VIEW_ID_MAP.put(IdRes.Y, 11);

    VIEW_ID_MAP.put(IdRes.z1, 12);

    VIEW_ID_MAP.put(IdRes.D2, 13);

    VIEW_ID_MAP.put(IdRes.x2, 14);

    VIEW_ID_MAP.put(IdRes.f3, 15);

  }

  @NonNull
  public final StateConstraintLayout rootStateLayout;

  public ChatInputBinding(@NonNull F2.e_2 bindingComponent, @NonNull View root) {

    // 16 slots: the 15 mapped IDs plus slot 0 for the root.
    this(bindingComponent, root, t(bindingComponent, root, 16, INCLUDED_LAYOUTS, VIEW_ID_MAP));

  }

  public ChatInputBinding(F2.e_2 bindingComponent, View root, Object[] bindings) {

    // Each index must agree with VIEW_ID_MAP. IdRes.N maps to 8, so bindings[8] becomes btnSend,
    // and IdRes.J2 maps to 1, so bindings[1] becomes bottomLayout.
    super(bindingComponent, root, 0, (ImageView) bindings[8], (ImageView) bindings[6]

        , (ImageView) bindings[7], (ImageView) bindings[10], (ImageView) bindings[9]

        , (ImageView) bindings[11], (ImageView) bindings[5], (UiKitEmojiconGifEditText) bindings[3]

        , (Group) bindings[12], (ImageView) bindings[4], (AudioRecordButton) bindings[14]

        , (StateConstraintLayout) bindings[2], (ConstraintLayout) bindings[13], (ConstraintLayout) bindings[1]

        , (RecyclerView) bindings[15]);

    this.rootStateLayout = (StateConstraintLayout) bindings[0];

    this.rootStateLayout.setTag(null);

    // y(root) runs before q, so the binding is marked dirty only at the very end of construction.
    y(root);

    q();

  }

  @Override
  public void h() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
  @Override
  public boolean o() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Starts at -1, with all bits set, so o returns true until h clears it. q sets it to 1, which is
   * still nonzero.
   */
  public long dirtyFlags = -1L;
  @Override
  public void q() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }

    // Called after the lock is released.
    w();
  }

}
