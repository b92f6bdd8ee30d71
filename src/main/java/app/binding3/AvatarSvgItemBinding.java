/*
 * Binds the avatar_svg_item layout: a ConstraintLayout root plus ten child views, among them an
 * avatar view, a state-aware relative layout and an SVGA image view. inflate creates the tree and
 * defers to bind. bind checks the children one ID at a time, so a layout lacking several of them
 * reports only the earliest in that order. The finished object only exposes the views as final
 * public fields; it keeps no other state and does no work of its own.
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

import com.obrovan.core.uikit.view.UiKitSVGAImageView;
import com.obrovan.core.uikit.view.avatar.UikitAvatarView;
import com.obrovan.core.uikit.view.stateview.StateRelativeLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/** ViewBinding for {@link LayoutIds#avatar_svg_item}. */
public final class AvatarSvgItemBinding implements ViewBinding {
  /**
   * Same object that getRoot returns: the view passed to bind, cast rather than looked up.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView leadingIcon;

  @NonNull
  public final UikitAvatarView avatar;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final StateRelativeLayout stateRelative;

  @NonNull
  public final UiKitSVGAImageView svgIcon;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView trailingIcon;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ImageView footerIcon;

  /**
   * Parameter order matches the field order and the argument order in bind, so adding or removing
   * a view means changing all three together.
   */
  public AvatarSvgItemBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView leadingIcon, @NonNull UikitAvatarView avatar,
      @NonNull ImageView badgeIcon, @NonNull TextView titleText,
      @NonNull StateRelativeLayout stateRelative, @NonNull UiKitSVGAImageView svgIcon,
      @NonNull TextView subtitleText, @NonNull ImageView trailingIcon,
      @NonNull TextView footerText, @NonNull ImageView footerIcon) {
    this.rootLayout = rootLayout;
    this.leadingIcon = leadingIcon;
    this.avatar = avatar;
    this.badgeIcon = badgeIcon;
    this.titleText = titleText;
    this.stateRelative = stateRelative;
    this.svgIcon = svgIcon;
    this.subtitleText = subtitleText;
    this.trailingIcon = trailingIcon;
    this.footerText = footerText;
    this.footerIcon = footerIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AvatarSvgItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached. It is added to parent only through the addView
    // below, and that happens before bind runs.
    View root = inflater.inflate(LayoutIds.avatar_svg_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind also works on a tree inflated elsewhere, provided it holds views with all ten IDs.
   * findChildViewById searches the views below rootView, not rootView itself.
   */
  @NonNull
  public static AvatarSvgItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    missingId: {
      id = ViewIds.leading_icon;
      ImageView leadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = ViewIds.avatar;
      UikitAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ViewIds.badge_icon;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = ViewIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.state_relative;
      StateRelativeLayout stateRelative = ViewBindings.findChildViewById(rootView, id);
      if (stateRelative == null) {
        break missingId;
      }

      // svgIcon must be a UiKitSVGAImageView in the layout. findChildViewById returns it as that type,
      // and a view of another type fails with ClassCastException, not the missing-view error.
      id = ViewIds.svg_icon;
      UiKitSVGAImageView svgIcon = ViewBindings.findChildViewById(rootView, id);
      if (svgIcon == null) {
        break missingId;
      }

      id = ViewIds.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.trailing_icon;
      ImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      id = ViewIds.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = ViewIds.footer_icon;
      ImageView footerIcon = ViewBindings.findChildViewById(rootView, id);
      if (footerIcon == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned a view, so every argument here is non-null.
      return new AvatarSvgItemBinding((ConstraintLayout) rootView, leadingIcon, avatar, badgeIcon,
          titleText, stateRelative, svgIcon, subtitleText, trailingIcon, footerText, footerIcon);
    }
    // id is the last ID assigned before the break. For example, a tree missing only footer_icon
    // passes nine lookups and then yields a message ending in id/footer_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
