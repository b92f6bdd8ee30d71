/*
 * Wraps a layout whose ConstraintLayout root holds one UikitImageView, exposing both as typed
 * fields. inflate builds the tree and hands its root to bind. bind finds the image view by id
 * among the root's children and throws a NullPointerException naming the resource when it is
 * missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.uikit.view.UikitImageView;

import app.resources.LayoutIds;
import res.ResViewIds;

public final class UikitImageBinding implements ViewBinding {

  public final UikitImageView uikitImage;

  public final ConstraintLayout rootLayout;

  public UikitImageBinding(final ConstraintLayout rootLayout, final UikitImageView uikitImage) {
    this.rootLayout = rootLayout;
    this.uikitImage = uikitImage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static UikitImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so a non-null parent still provides layout params; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(LayoutIds.uikitImage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UikitImageBinding bind(View rootView) {
    int id = ResViewIds.uikitImage;
    UikitImageView uikitImage = ViewBindings.findChildViewById(rootView, id);
    if (uikitImage == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The cast fails if the root is not a ConstraintLayout.
    return new UikitImageBinding((ConstraintLayout) rootView, uikitImage);
  }
}
