/*
 * Holds typed references to a chat message item's views and two nested bindings on top of F2.g_2.
 * ItemChatMessageBinding fills every field through the constructor. inflate supplies F2.f_2.d() as
 * the component to inflateInternal, which passes LayoutRes.itemMessageInvite2LiveRoom to F2.g_2.p
 * and casts the result.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.UikitImageView;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;

import res.LayoutRes;

public abstract class ItemChatBaseBinding extends F2.g_2 {

  @NonNull
  public final Barrier barrier;

  /**
   * A nested binding of type AvatarBinding. ItemChatMessageBinding fills it from slot 2, the
   * included item_message_common_avatar layout.
   */
  @NonNull
  public final AvatarBinding timeBinding;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * A nested binding of type TimeBinding, filled from slot 1, the included
   * item_message_common_time layout.
   */
  @NonNull
  public final TimeBinding avatarBinding;

  @NonNull
  public final UikitImageView avatarView;

  @NonNull
  public final StateConstraintLayout stateLayout;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView contentText;

  /**
   * Every value is stored by position. ItemChatMessageBinding passes 2 as localFieldCount, and its
   * bindings[9] arrives last, as contentText.
   */
  public ItemChatBaseBinding(Object bindingComponent, View root, int localFieldCount,
      Barrier barrier, AvatarBinding timeBinding, LinearLayout contentLayout,

      ConstraintLayout rootLayout, TimeBinding avatarBinding, UikitImageView avatarView,

      StateConstraintLayout stateLayout, ImageView statusImage, View divider,

      TextView timeText, TextView nameText, TextView contentText) {
    super(bindingComponent, root, localFieldCount);
    this.barrier = barrier;
    this.timeBinding = timeBinding;
    this.contentLayout = contentLayout;

    this.rootLayout = rootLayout;
    this.avatarBinding = avatarBinding;
    this.avatarView = avatarView;

    this.stateLayout = stateLayout;
    this.statusImage = statusImage;
    this.divider = divider;

    this.timeText = timeText;
    this.nameText = nameText;
    this.contentText = contentText;

  }

  @Deprecated
  @NonNull
  public static ItemChatBaseBinding inflateInternal(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout the mapper gives ItemChatMessageBinding, this class's binding.
        return (ItemChatBaseBinding) F2.g_2.p(inflater, LayoutRes.itemMessageInvite2LiveRoom, root, attachToRoot, bindingComponent);
  }
  /**
   * Same as inflateInternal, with F2.f_2.d() supplied as the binding component.
   */
  public static ItemChatBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {

    return inflateInternal(inflater, root, attachToParent, F2.f_2.d());
  }

}
