/*
 * Binds a layout that holds a RecyclerView together with a status area containing a progress bar
 * and an image. inflate builds LayoutIds.recyclerProgress and passes it to bind, which looks up
 * five children by id and takes the root itself as innerReactStatus. The first missing id ends
 * binding with a NullPointerException naming it.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res3.Ids;
import app.resources.LayoutIds;

public final class RecyclerProgressBinding implements ViewBinding {
  /**
   * bind sets this from the same object as innerReactStatus; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found as a child by id, so despite its name it is a different view from rootView.
   */
  @NonNull
  public final ConstraintLayout innerRootLayout;

  @NonNull
  public final RecyclerView innerRecyclerView;

  @NonNull
  public final FrameLayout innerStatusContainer;

  @NonNull
  public final ProgressBar innerProgressBar;

  @NonNull
  public final ConstraintLayout innerReactStatus;

  @NonNull
  public final ImageView innerReactStatusImage;

  public RecyclerProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout innerRootLayout, @NonNull RecyclerView innerRecyclerView,
      @NonNull FrameLayout innerStatusContainer, @NonNull ProgressBar innerProgressBar,
      @NonNull ConstraintLayout innerReactStatus, @NonNull ImageView innerReactStatusImage) {
    this.rootView = rootView;
    this.innerRootLayout = innerRootLayout;
    this.innerRecyclerView = innerRecyclerView;
    this.innerStatusContainer = innerStatusContainer;
    this.innerProgressBar = innerProgressBar;
    this.innerReactStatus = innerReactStatus;
    this.innerReactStatusImage = innerReactStatusImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the inflated root, with parent only supplying
    // layout params. Attaching is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.recyclerProgress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerProgressBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = Ids.innerRootLayout;
      ConstraintLayout innerRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerRootLayout == null) {
        break missingId;
      }

      id = Ids.innerRecyclerView;
      RecyclerView innerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (innerRecyclerView == null) {
        break missingId;
      }

      id = Ids.innerStatusContainer;
      FrameLayout innerStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (innerStatusContainer == null) {
        break missingId;
      }

      id = Ids.innerProgressBar;
      ProgressBar innerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (innerProgressBar == null) {
        break missingId;
      }

      // The root, cast to ConstraintLayout, serves as innerReactStatus. Because this cast sits
      // between lookups, a wrong root type throws ClassCastException only after the first four
      // children are found.
      ConstraintLayout innerReactStatus = (ConstraintLayout) rootView;

      id = Ids.innerReactStatusImage;
      ImageView innerReactStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (innerReactStatusImage == null) {
        break missingId;
      }

      // innerReactStatus is passed first as the root and again as its own field, so getRoot and
      // innerReactStatus return one object.
      return new RecyclerProgressBinding(innerReactStatus, innerRootLayout,
          innerRecyclerView, innerStatusContainer, innerProgressBar, innerReactStatus,
          innerReactStatusImage);
    }
    // Reached only through a break, with id holding the last id tried, for example
    // Ids.innerProgressBar when the progress bar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
