/*
 * Binds the frame_image layout, a ConstraintLayout root holding one FrameLayout and one ImageView.
 * inflate creates the tree, and bind resolves the two child IDs and throws with the resource name
 * of whichever is missing first.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/** ViewBinding for {@link LayoutIds#frame_image}. */
public final class FrameImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageView iconImage;

  public FrameImageBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull FrameLayout contentFrame, @NonNull ImageView iconImage) {
    this.rootLayout = rootLayout;
    this.contentFrame = contentFrame;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FrameImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; added to parent only when attachToParent is true, which needs a non-null
    // parent.
    View root = inflater.inflate(LayoutIds.frame_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameImageBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    // Only two lookups run, content_frame and then frame_icon. If both are absent, only
    // content_frame is reported.
    missingId: {
      id = ViewIds.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = ViewIds.frame_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The root is cast after both lookups succeed, so a non-ConstraintLayout root gives
      // ClassCastException instead of the missing-view message.
      return new FrameImageBinding((ConstraintLayout) rootView, contentFrame, iconImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
