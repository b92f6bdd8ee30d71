/*
 * Holds typed references to the views of the avatar profile layout, so callers can reach them
 * without repeated lookups. inflate builds the layout from LayoutIds.avatarProfile, adds it to a
 * parent only on request, and hands the new root to bind. bind looks up each required child by ID
 * in a fixed order and passes them all to the constructor. The first child that is missing stops
 * bind with a NullPointerException naming that child's resource. All fields are final and set
 * once, so a binding always reflects a single inflated tree.
 */
package app.live.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import com.obrovan.core.uikit.view.avatar.UikitAvatarView;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import com.obrovan.core.uikit.view.stateview.StateLinearLayout;

public final class AvatarProfileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final UikitAvatarView avatarView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ConstraintLayout bodyLayout;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final StateConstraintLayout stateLayout;

  /**
   * This refers to the same ConstraintLayout as rootView, because bind passes the cast root for
   * both arguments.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final StateLinearLayout stateRow;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView ageText;

  @NonNull
  public final TextView genderText;

  @NonNull
  public final TextView cityText;

  public AvatarProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull UikitAvatarView avatarView, @NonNull Barrier barrier,
      @NonNull ConstraintLayout headerLayout, @NonNull ConstraintLayout bodyLayout,
      @NonNull ConstraintLayout footerLayout, @NonNull StateConstraintLayout stateLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView badgeImage,
      @NonNull ImageView avatarImage, @NonNull FrameLayout frameLayout,
      @NonNull StateLinearLayout stateRow, @NonNull ImageView iconImage, @NonNull TextView nameText,
      @NonNull TextView ageText, @NonNull TextView genderText, @NonNull TextView cityText) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.barrier = barrier;
    this.headerLayout = headerLayout;
    this.bodyLayout = bodyLayout;
    this.footerLayout = footerLayout;
    this.stateLayout = stateLayout;
    this.contentLayout = contentLayout;
    this.badgeImage = badgeImage;
    this.avatarImage = avatarImage;
    this.frameLayout = frameLayout;
    this.stateRow = stateRow;
    this.iconImage = iconImage;
    this.nameText = nameText;
    this.ageText = ageText;
    this.genderText = genderText;
    this.cityText = cityText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params to the root, but
    // leaves attaching to the explicit addView below. The returned view is therefore the layout's
    // own root, not the parent.
    View root = inflater.inflate(LayoutIds.avatarProfile, parent, false);
    // Passing attachToParent as true requires a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind resolves the children next, and it throws if any required view is absent.
    return bind(root);
  }

  @NonNull
  public static AvatarProfileBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it names the view that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the error path below. The block only completes normally by returning.
    missingId: {
      id = ViewIds.avatarView;
      // findChildViewById searches the views below rootView, not rootView itself, and it returns
      // null when no view carries the ID.
      UikitAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = ViewIds.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = ViewIds.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIds.bodyLayout;
      ConstraintLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = ViewIds.footerLayout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIds.stateConstraintLayout;
      StateConstraintLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      // The root view doubles as the content layout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // By this point the root has already been cast to ConstraintLayout. A root of another type
      // would have thrown ClassCastException instead of reaching the missing-ID path.
      id = ViewIds.badgeImage;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = ViewIds.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.frameContainer;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ViewIds.stateRow;
      StateLinearLayout stateRow = ViewBindings.findChildViewById(rootView, id);
      if (stateRow == null) {
        break missingId;
      }

      id = ViewIds.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ViewIds.ageText;
      TextView ageText = ViewBindings.findChildViewById(rootView, id);
      if (ageText == null) {
        break missingId;
      }

      id = ViewIds.genderText;
      TextView genderText = ViewBindings.findChildViewById(rootView, id);
      if (genderText == null) {
        break missingId;
      }

      id = ViewIds.cityText;
      TextView cityText = ViewBindings.findChildViewById(rootView, id);
      if (cityText == null) {
        break missingId;
      }

      // The cast root, contentLayout, is passed as both the first and the eighth argument, so the
      // rootView and contentLayout fields name one view.
      return new AvatarProfileBinding(contentLayout, avatarView, barrier, headerLayout, bodyLayout,
          footerLayout, stateLayout, contentLayout, badgeImage, avatarImage, frameLayout, stateRow,
          iconImage, nameText, ageText, genderText, cityText);
    }
    // For example, if the bodyLayout lookup returned null, id still equals ViewIds.bodyLayout.
    // getResourceName then turns it into the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
