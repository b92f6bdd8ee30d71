/*
 * Holds typed references to every view in the avatar_message layout, including the included time
 * and avatar bindings, and offers static entry points that produce a binding for that layout. The
 * constructor only stores its arguments, so the subclass decides which view fills which field.
 * inflate gets the component from F2.f_2.d() and hands off to inflateInternal, which passes the
 * layout resource and the caller's arguments to the inherited p.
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

public abstract class AvatarMessageBaseBinding extends F2.g_2 {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AvatarBinding avatarLayout;

  @NonNull
  public final LinearLayout bodyLayout;

  /**
   * A ConstraintLayout here. AvatarMessageBinding fills it from the image_content_layout id, not
   * from a content id.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final UikitImageView leftImage;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final UikitImageView rightImage;

  @NonNull
  public final TimeBinding timeLayout;

  /**
   * The parameter order differs from the field order. Several parameters share a type (two
   * UikitImageView, two ImageView, two TextView), so a swapped argument in a subclass would still
   * compile but put the wrong view in a field.
   */
  public AvatarMessageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, ConstraintLayout contentLayout, UikitImageView leftImage,
      UikitImageView rightImage, ImageView leftIcon, ImageView rightIcon, AvatarBinding avatarLayout,
      LinearLayout bodyLayout, TimeBinding timeLayout, TextView nameText, TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.contentLayout = contentLayout;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.avatarLayout = avatarLayout;
    this.bodyLayout = bodyLayout;
    this.timeLayout = timeLayout;
    this.nameText = nameText;
    this.messageText = messageText;
  }

  @NonNull
  public static AvatarMessageBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, root, attachToRoot, F2.f_2.d());
  }

  @Deprecated
  @NonNull
  public static AvatarMessageBaseBinding inflateInternal(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return p(inflater, res.LayoutRes.avatar_message, root, attachToRoot, component);
  }
}
