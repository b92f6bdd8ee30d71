/*
 * Wraps a layout whose root is a ConstraintLayout and which has no bound children. inflate builds
 * LayoutIds.plainLayout and optionally attaches it, and bind casts the root and stores it in both
 * fields.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.resources.LayoutIds;

public final class PlainLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutRoot;

  public PlainLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutRoot) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.plainLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlainLayoutBinding bind(@NonNull View rootView) {
    // An explicit check, because the @NonNull annotation is not enforced at runtime for Java
    // callers.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // layoutRoot is the root itself, so rootView and layoutRoot always hold the same object; a
    // root that is not a ConstraintLayout throws ClassCastException.
    ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

    return new PlainLayoutBinding((ConstraintLayout) rootView, layoutRoot);
  }
}
