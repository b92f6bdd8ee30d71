/*
 * Binds the frame-and-image layout. inflate inflates it, adds it to a parent if asked, and passes
 * the root to bind. bind fetches the frame and the icon by id and wraps them with the root,
 * throwing if either is missing.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import resources.MedalItem;
import live.jalredex.RoomViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrameImageBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final FrameLayout frame;

  public final ImageView icon;

  public FrameImageBinding(ConstraintLayout root, FrameLayout frame, ImageView icon) {
    this.root = root;
    this.frame = frame;
    this.icon = icon;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static FrameImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToRoot) {
    View rootView = inflater.inflate(MedalItem.frameImage, parent, false);
    if (attachToRoot) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  public static FrameImageBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = RoomViewIds.frameImageFrame;
      // The lookup searches the root's children; if a view of another class carries this id, the
      // assignment to FrameLayout throws ClassCastException rather than breaking out.
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = RoomViewIds.frameImageIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Only reached when both lookups return non-null; a missing frame stops bind before the icon
      // is looked up.
      return new FrameImageBinding((ConstraintLayout) rootView, frame, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
