/*
 * Gives typed access to the root ConstraintLayout and seven child views of the avatar_info layout,
 * so callers do not need their own ID lookups. inflate builds the view tree and hands its root to
 * bind. bind looks up each child by ID in a fixed order and either returns a filled binding or
 * throws, naming the first ID it could not find. The fields are final and set only in the
 * constructor, so a binding stays tied to one view tree.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.uikit.view.avatar.UikitAvatarView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/** ViewBinding for {@link LayoutIds#avatar_info}. */
public final class AvatarInfoBinding implements ViewBinding {
  /**
   * getRoot returns this field. bind fills it by casting the root it was given rather than by
   * looking it up, so a root of another type fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView leadingImage;

  @NonNull
  public final UikitAvatarView avatar;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView trailingImage;

  public AvatarInfoBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView leadingImage, @NonNull UikitAvatarView avatar,
      @NonNull ImageView iconOne, @NonNull ImageView iconTwo, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull ImageView trailingImage) {
    this.rootLayout = rootLayout;
    this.leadingImage = leadingImage;
    this.avatar = avatar;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.trailingImage = trailingImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AvatarInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding it. Attaching is a separate addView, so with attachToParent true the
    // returned binding's root is already a child of parent.
    View root = inflater.inflate(LayoutIds.avatar_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarInfoBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    // Leaving the labeled block by break skips the return and leaves id holding the last ID tried.
    // For example, if leading_icon is found but info_avatar is not, id equals ViewIds.info_avatar
    // when control reaches the throw.
    missingId: {
      id = ViewIds.leading_icon;
      ImageView leadingImage = ViewBindings.findChildViewById(rootView, id);
      if (leadingImage == null) {
        break missingId;
      }

      id = ViewIds.info_avatar;
      UikitAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ViewIds.icon_one;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = ViewIds.icon_two;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = ViewIds.info_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.info_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.trailing_image;
      ImageView trailingImage = ViewBindings.findChildViewById(rootView, id);
      if (trailingImage == null) {
        break missingId;
      }

      return new AvatarInfoBinding((ConstraintLayout) rootView, leadingImage, avatar, iconOne,
          iconTwo, titleText, subtitleText, trailingImage);
    }
    // getResourceName turns the numeric ID into its package:type/entry form. If the ID is unknown
    // to these resources, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
