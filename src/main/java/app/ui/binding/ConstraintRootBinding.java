/*
 * Wraps a layout whose root is a ConstraintLayout and that needs no child lookups. inflate
 * inflates LayoutIds.constraintRoot and optionally attaches it; bind exposes the same root view as
 * both root and containerLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.resources.LayoutIds;

public final class ConstraintRootBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final ConstraintLayout containerLayout;

  public ConstraintRootBinding(ConstraintLayout root, ConstraintLayout containerLayout) {
    this.root = root;
    this.containerLayout = containerLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static ConstraintRootBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.constraintRoot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ConstraintRootBinding.bind(root);
  }

  public static ConstraintRootBinding bind(View rootView) {
    // A null root is rejected here with the message "rootView". A root of the wrong type fails at
    // the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ConstraintLayout containerLayout = (ConstraintLayout) rootView;

    return new ConstraintRootBinding((ConstraintLayout) rootView, containerLayout);
  }
}
