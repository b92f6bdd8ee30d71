/*
 * Binds the avatarImage layout, whose ConstraintLayout root holds a cover image, a role image and
 * a Space. bind finds the three children by id in that order and throws naming the first one that
 * is absent. inflate creates the tree and hands its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.uikit.view.UikitImageView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class AvatarImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final UikitImageView cover;

  @NonNull
  public final ImageView role;

  @NonNull
  public final Space space;

  public AvatarImageBinding(@NonNull ConstraintLayout rootView, @NonNull UikitImageView cover,
      @NonNull ImageView role, @NonNull Space space) {
    this.rootView = rootView;
    this.cover = cover;
    this.role = role;
    this.space = space;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarImageBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched, so after a break it names the missing view: if
    // roleImage is absent, the message names roleImage and roleSpace is never searched.
    missingId: {
      id = ViewIds.roleCover;
      UikitImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = ViewIds.roleImage;
      ImageView role = ViewBindings.findChildViewById(rootView, id);
      if (role == null) {
        break missingId;
      }

      id = ViewIds.roleSpace;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a ConstraintLayout.
      return new AvatarImageBinding((ConstraintLayout) rootView, cover, role, space);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AvatarImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind gets the layout root; parent is joined only by the
    // explicit addView, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.avatarImage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
