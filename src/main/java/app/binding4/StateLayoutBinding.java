/*
 * Holds the views of the state_layout layout, including nested avatar and time bindings. inflate
 * builds the tree unattached, adds it to the parent only when asked, and calls bind. bind looks up
 * ten ids in a fixed order through b_2.a and throws a NullPointerException naming the first one it
 * cannot find. The two include views are wrapped with AvatarBinding.bind and TimeBinding.bind as
 * soon as each is found.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;

import E3.a_2;
import E3.b_2;
import res.IdRes;
import res.LayoutRes;

public final class StateLayoutBinding implements a_2 {
  /**
   * Same object as rootLayout; bind passes the cast root for both.
   */
  public final ConstraintLayout rootView;

  public final Barrier barrier;

  public final StateConstraintLayout stateLayout;

  public final ImageView iconImage;

  public final AvatarBinding avatarInclude;

  public final LinearLayout contentLayout;

  public final ConstraintLayout rootLayout;

  public final TimeBinding timeInclude;

  public final TextView titleText;

  public final ImageView titleIconImage;

  public final TextView subtitleText;

  /**
   * Kept as a plain View; bind does not cast it.
   */
  public final View divider;

  public StateLayoutBinding(ConstraintLayout rootView, Barrier barrier,
      StateConstraintLayout stateLayout, ImageView iconImage,
      AvatarBinding avatarInclude, LinearLayout contentLayout,
      ConstraintLayout rootLayout, TimeBinding timeInclude,
      TextView titleText, ImageView titleIconImage, TextView subtitleText,
      View divider) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.stateLayout = stateLayout;
    this.iconImage = iconImage;
    this.avatarInclude = avatarInclude;
    this.contentLayout = contentLayout;
    this.rootLayout = rootLayout;
    this.timeInclude = timeInclude;
    this.titleText = titleText;
    this.titleIconImage = titleIconImage;
    this.subtitleText = subtitleText;
    this.divider = divider;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static StateLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.state_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StateLayoutBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is set before each lookup, so the break leaves it on the failing id. With icon_image
      // missing, the message names icon_image and nothing after it is searched.
      id = IdRes.barrier;
      Barrier barrier = (Barrier) b_2.a(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = IdRes.state_layout;
      StateConstraintLayout stateLayout = (StateConstraintLayout) b_2.a(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = IdRes.icon_image;
      ImageView iconImage = (ImageView) b_2.a(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = IdRes.avatar_include;
      // Fetched as a plain View because it is handed to AvatarBinding.bind rather than used
      // directly.
      View avatarInclude = b_2.a(rootView, id);
      if (avatarInclude == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so the avatar include is bound even when a later id
      // turns out to be missing.
      AvatarBinding binding_avatarInclude = AvatarBinding.bind(avatarInclude);

      id = IdRes.content_layout;
      LinearLayout contentLayout = (LinearLayout) b_2.a(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root needs no lookup. A root that is not a ConstraintLayout throws ClassCastException
      // here, after barrier through content_layout were found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = IdRes.time_include;
      View timeInclude = b_2.a(rootView, id);
      if (timeInclude == null) {
        break missingId;
      }
      // Like the avatar include, this is bound at once, before the title, subtitle and divider
      // lookups.
      TimeBinding binding_timeInclude = TimeBinding.bind(timeInclude);

      // Field names differ from ids: state_title, state_title_icon and state_subtitle become
      // titleText, titleIconImage and subtitleText.
      id = IdRes.state_title;
      TextView titleText = (TextView) b_2.a(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = IdRes.state_title_icon;
      ImageView titleIconImage = (ImageView) b_2.a(rootView, id);
      if (titleIconImage == null) {
        break missingId;
      }

      id = IdRes.state_subtitle;
      TextView subtitleText = (TextView) b_2.a(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = IdRes.divider;
      View divider = b_2.a(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new StateLayoutBinding(rootLayout, barrier, stateLayout, iconImage, binding_avatarInclude, contentLayout, rootLayout, binding_timeInclude, titleText, titleIconImage, subtitleText, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
