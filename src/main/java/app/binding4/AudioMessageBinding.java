/*
 * Concrete binding for the audio message layout. Static tables give each included layout and each
 * id-keyed view a slot in an object array. The short constructor has t fill that array, and the
 * long constructor casts each slot to its view type for the base class. The shared state is
 * dirtyFlags plus the two included bindings. q sets the flag to 0x4 and calls q on both includes.
 * o is true while the flag is nonzero or either include reports true. h zeroes the flag, then
 * calls j on each include.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvinix.ixradex.feature.message.detail.view.audio.AudioMessageView;

public class AudioMessageBinding extends AudioMessageBaseBinding {
  public static final F2.g_2.i_2 INCLUDES;

  public static final SparseIntArray VIEWS_WITH_IDS;

  static {
    INCLUDES = new F2.g_2.i_2(9);
    // Time goes to slot 3 and avatar to slot 4, paired by position with the names and layout
    // resources. The constructor casts bindings[3] to TimeBinding and bindings[4] to
    // AvatarBinding, so these arrays and those casts must change together.
    INCLUDES.a(0, 
    new String[]   {"item_message_common_time", "item_message_common_avatar"}, 
    new int[] {3, 4}, 
    new int[] {res.LayoutRes.item_message_common_time, res.LayoutRes.item_message_common_avatar});
    VIEWS_WITH_IDS = new SparseIntArray();
    VIEWS_WITH_IDS.put(res.IdRes.player_layout, 2);
    VIEWS_WITH_IDS.put(res.IdRes.barrier, 5);
    VIEWS_WITH_IDS.put(res.IdRes.body_layout, 6);
    VIEWS_WITH_IDS.put(res.IdRes.audio_view, 7);
    VIEWS_WITH_IDS.put(res.IdRes.bubble_layout, 8);
  }

  @NonNull
  public final LinearLayout barLayout;

  /**
   * Starts at -1 with every bit set, so o is true before q first runs. The constructor's q call
   * then replaces it with 0x4.
   */
  public long dirtyFlags = -1;

  @NonNull
  public final ConstraintLayout rootLayout;

  public AudioMessageBinding(@NonNull F2.e_2 bindingComponent, @NonNull View root) {
    // 9 is the array length: slots 0 to 8, where 8 is bubble_layout. INCLUDES is sized with the
    // same 9.
    this(bindingComponent, root, t(bindingComponent, root, 9, INCLUDES, VIEWS_WITH_IDS));
  }

  public AudioMessageBinding(F2.e_2 bindingComponent, View root,
      Object[] bindings) {
    // The 2 equals the number of layouts in INCLUDES. body_layout from slot 6 becomes
    // contentLayout.
    super(bindingComponent, root, 2
      , (Barrier) bindings[5], (AvatarBinding) bindings[4], (LinearLayout) bindings[6], bindings[2] != null ? TwoImageFrameBinding.bind((View) bindings[2]) : null, (TimeBinding) bindings[3], (LinearLayout) bindings[8], (AudioMessageView) bindings[7]);
    x(avatarLayout);
    x(timeLayout);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.barLayout = (LinearLayout) bindings[1];
    this.barLayout.setTag(null);
    y(root);
    // Runs last, after every field is set, because it calls q on timeLayout and avatarLayout.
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
