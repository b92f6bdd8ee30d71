/*
 * Concrete binding for the chat recording layout, built the same way as ChatInputBinding but with
 * fewer views. VIEW_ID_MAP assigns ten view IDs to slots 1 to 10, and t fills an 11-slot array
 * from the root. The constructor casts the slots into the base-class fields and keeps slot 0 as
 * stateLayout2. dirtyFlags tracks pending work under the object's lock: q sets it to 1, h clears
 * it and o reports whether it is nonzero.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinix.ixradex.feature.message.detail.view.AudioRecordButton;
import com.obrovan.core.uikit.emoji.view.UiKitEmojiconGifEditText;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;

import res.IdRes;

public class ChatRecordBinding extends ChatRecordBaseBinding {

  public static final F2.g_2.i_2 INCLUDED_LAYOUTS = null;

  public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

  static {

    VIEW_ID_MAP.put(IdRes.J2, 1);

    VIEW_ID_MAP.put(IdRes.O, 2);

    VIEW_ID_MAP.put(IdRes.a0, 3);

    VIEW_ID_MAP.put(IdRes.Y, 4);

    VIEW_ID_MAP.put(IdRes.C2, 5);

    VIEW_ID_MAP.put(IdRes.S, 6);

    VIEW_ID_MAP.put(IdRes.R0, 7);

    VIEW_ID_MAP.put(IdRes.D2, 8);

    VIEW_ID_MAP.put(IdRes.x2, 9);

    VIEW_ID_MAP.put(IdRes.f3, 10);

  }

  @NonNull
  public final StateConstraintLayout stateLayout2;

  public ChatRecordBinding(@NonNull F2.e_2 bindingComponent, @NonNull View root) {

    // 11 slots: the ten mapped IDs plus slot 0 for the root.
    this(bindingComponent, root, t(bindingComponent, root, 11, INCLUDED_LAYOUTS, VIEW_ID_MAP));

  }

  public ChatRecordBinding(F2.e_2 bindingComponent, View root, Object[] bindings) {

    // IdRes.O maps to slot 2, so bindings[2] becomes leftImage. IdRes.R0 maps to slot 7, so
    // bindings[7] becomes inputEdit.
    super(bindingComponent, root, 0, (ImageView) bindings[2], (ImageView) bindings[6]

        , (ImageView) bindings[4], (ImageView) bindings[3], (UiKitEmojiconGifEditText) bindings[7]

        , (AudioRecordButton) bindings[9], (StateConstraintLayout) bindings[5], (ConstraintLayout) bindings[8]

        , (ConstraintLayout) bindings[1], (RecyclerView) bindings[10]);

    this.stateLayout2 = (StateConstraintLayout) bindings[0];

    this.stateLayout2.setTag(null);

    y(root);

    // Comes last, after y(root), and sets dirtyFlags to 1.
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
   * The initial value -1 makes o return true until h runs.
   */
  public long dirtyFlags = -1L;
  @Override
  public void q() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }

    w();
  }

}
