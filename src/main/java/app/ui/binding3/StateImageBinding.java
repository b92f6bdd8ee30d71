/*
 * Binds a ConstraintLayout-rooted layout with a state image icon, an inactive icon, and a text
 * view inside its own layout. inflate builds LayoutIds.stateImage and defers to bind, which looks
 * up four children in order and casts the root when it builds the binding. The first missing child
 * ends binding with a NullPointerException naming its resource.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.uikit.view.stateview.StateImageView;

import app.res3.Ids;
import app.resources.LayoutIds;

public final class StateImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final StateImageView stateImageViewIcon;

  @NonNull
  public final ImageView stateImageViewInactiveIcon;

  @NonNull
  public final TextView stateImageViewTextView;

  /**
   * Found by id as a child, so it is a separate view from rootView though both are
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout stateImageViewTextLayout;

  public StateImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull StateImageView stateImageViewIcon, @NonNull ImageView stateImageViewInactiveIcon,
      @NonNull TextView stateImageViewTextView, @NonNull ConstraintLayout stateImageViewTextLayout) {
    this.rootView = rootView;
    this.stateImageViewIcon = stateImageViewIcon;
    this.stateImageViewInactiveIcon = stateImageViewInactiveIcon;
    this.stateImageViewTextView = stateImageViewTextView;
    this.stateImageViewTextLayout = stateImageViewTextLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StateImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps root as the inflated layout rather than parent, with parent only providing
    // layout params. addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.stateImage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StateImageBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = Ids.stateImageViewIcon;
      // The declared type is StateImageView, so a view of another class under this id throws
      // ClassCastException here rather than reaching the missing-view error.
      StateImageView stateImageViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (stateImageViewIcon == null) {
        break missingId;
      }

      id = Ids.stateImageViewInactiveIcon;
      ImageView stateImageViewInactiveIcon = ViewBindings.findChildViewById(rootView, id);
      if (stateImageViewInactiveIcon == null) {
        break missingId;
      }

      id = Ids.stateImageViewTextView;
      TextView stateImageViewTextView = ViewBindings.findChildViewById(rootView, id);
      if (stateImageViewTextView == null) {
        break missingId;
      }

      id = Ids.stateImageViewTextLayout;
      ConstraintLayout stateImageViewTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateImageViewTextLayout == null) {
        break missingId;
      }

      // This cast is the only check on the root's type, and it runs after all four lookups; a root
      // that is not a ConstraintLayout throws ClassCastException.
      return new StateImageBinding((ConstraintLayout) rootView, stateImageViewIcon,
          stateImageViewInactiveIcon, stateImageViewTextView, stateImageViewTextLayout);
    }
    // Example: if the text view is missing, id here is Ids.stateImageViewTextView, and its full
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
