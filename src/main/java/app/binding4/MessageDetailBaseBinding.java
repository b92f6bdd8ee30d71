/*
 * Holds typed references to the message_detail layout: title, duration, avatar image, content and
 * body layouts, a divider, the root layout and the included time and avatar bindings. The
 * constructor only stores its arguments. inflate gets the component from F2.f_2.d() and forwards
 * to inflateInternal, which passes the message_detail resource to the inherited p.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import com.obrovan.core.uikit.view.stateview.StateImageView;

public abstract class MessageDetailBaseBinding extends F2.g_2 {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final StateImageView avatarImage;

  @NonNull
  public final AvatarBinding avatarLayout;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final StateConstraintLayout contentLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView durationText;

  /**
   * Unlike the other message bindings, the root layout is a field of this base class, and the
   * subclass passes it in from slot 0.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TimeBinding timeLayout;

  @NonNull
  public final TextView titleText;

  /**
   * The order follows neither the fields nor the slots. titleText and durationText are both
   * TextView, so swapping them would compile silently.
   */
  public MessageDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, TextView titleText, StateConstraintLayout contentLayout,
      StateImageView avatarImage, AvatarBinding avatarLayout, LinearLayout bodyLayout,
      ConstraintLayout rootLayout, TimeBinding timeLayout, View divider, TextView durationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.avatarImage = avatarImage;
    this.avatarLayout = avatarLayout;
    this.bodyLayout = bodyLayout;
    this.rootLayout = rootLayout;
    this.timeLayout = timeLayout;
    this.divider = divider;
    this.durationText = durationText;
  }

  @NonNull
  public static MessageDetailBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, root, attachToRoot, F2.f_2.d());
  }

  @Deprecated
  @NonNull
  public static MessageDetailBaseBinding inflateInternal(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return p(inflater, res.LayoutRes.message_detail, root, attachToRoot, component);
  }
}
