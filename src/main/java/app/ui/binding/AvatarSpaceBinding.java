/*
 * Binds the avatarSpace layout: a ConstraintLayout root with one cover image and one Space. bind
 * looks both up by id and throws naming whichever it fails to find first; inflate creates the tree
 * and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.uikit.view.UikitImageView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class AvatarSpaceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final UikitImageView avatarImage;

  @NonNull
  public final Space space;

  /**
   * The cover parameter is stored in avatarImage.
   */
  public AvatarSpaceBinding(@NonNull ConstraintLayout rootView, @NonNull UikitImageView cover,
      @NonNull Space space) {
    this.rootView = rootView;
    this.avatarImage = cover;
    this.space = space;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarSpaceBinding bind(@NonNull View rootView) {
    int id;
    // spacedCover is searched before coverSpace, so when both are absent the error names
    // spacedCover.
    missingId: {
      id = ViewIds.spacedCover;
      UikitImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = ViewIds.coverSpace;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new AvatarSpaceBinding((ConstraintLayout) rootView, cover, space);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AvatarSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets layout params come from parent, while addView
    // below does the attaching.
    View root = inflater.inflate(LayoutIds.avatarSpace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
