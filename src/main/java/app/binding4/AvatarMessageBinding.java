/*
 * Concrete binding for the avatar message layout. It follows the same pattern as the other message
 * bindings: t fills a 12-slot array from the INCLUDES and VIEWS_WITH_IDS tables, and the long
 * constructor casts each slot for the base class. q sets dirtyFlags to 0x4 and calls q on the time
 * and avatar includes. o checks the flag first and then each include. h clears the flag and calls
 * j on both includes.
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

public class AvatarMessageBinding extends AvatarMessageBaseBinding {
  public static final F2.g_2.i_2 INCLUDES;

  public static final SparseIntArray VIEWS_WITH_IDS;

  static {
    INCLUDES = new F2.g_2.i_2(12);
    // Here time takes slot 1 and avatar slot 2, unlike the audio binding's 3 and 4. The
    // constructor's casts of bindings[1] and bindings[2] rely on this order.
    INCLUDES.a(0, 
    new String[]   {"item_message_common_time", "item_message_common_avatar"}, 
    new int[] {1, 2}, 
    new int[] {res.LayoutRes.item_message_common_time, res.LayoutRes.item_message_common_avatar});
    // Ids fill slots 3 to 11. Slot 0, the root, is not keyed here.
    VIEWS_WITH_IDS = new SparseIntArray();
    VIEWS_WITH_IDS.put(res.IdRes.barrier, 3);
    VIEWS_WITH_IDS.put(res.IdRes.body_layout, 4);
    VIEWS_WITH_IDS.put(res.IdRes.image_content_layout, 5);
    VIEWS_WITH_IDS.put(res.IdRes.message_text, 6);
    VIEWS_WITH_IDS.put(res.IdRes.right_icon, 7);
    VIEWS_WITH_IDS.put(res.IdRes.left_image, 8);
    VIEWS_WITH_IDS.put(res.IdRes.right_image, 9);
    VIEWS_WITH_IDS.put(res.IdRes.left_icon, 10);
    VIEWS_WITH_IDS.put(res.IdRes.name_text, 11);
  }

  @NonNull
  public final ConstraintLayout rootLayout;

  public long dirtyFlags = -1;

  public AvatarMessageBinding(@NonNull F2.e_2 bindingComponent, @NonNull View root) {
    // 12 slots, indices 0 to 11; the highest, 11, is name_text.
    this(bindingComponent, root, t(bindingComponent, root, 12, INCLUDES, VIEWS_WITH_IDS));
  }

  public AvatarMessageBinding(F2.e_2 bindingComponent, View root,
      Object[] bindings) {
    // Slot order and parameter order differ. For example, left_image at 8 becomes leftImage and
    // right_image at 9 becomes rightImage, while left_icon at 10 and right_icon at 7 become
    // leftIcon and rightIcon.
    super(bindingComponent, root, 2
      , (Barrier) bindings[3], (ConstraintLayout) bindings[5], (UikitImageView) bindings[8], (UikitImageView) bindings[9], (ImageView) bindings[10], (ImageView) bindings[7], (AvatarBinding) bindings[2], (LinearLayout) bindings[4], (TimeBinding) bindings[1], (TextView) bindings[11], (TextView) bindings[6]);
    x(avatarLayout);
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
    // The flag is read under the lock, but the includes are queried after it is released, so this
    // binding's lock is not held while their o runs.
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
