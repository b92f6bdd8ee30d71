/*
 * Binds a title layout's root ConstraintLayout to its avatar UikitImageView and name and subtitle
 * TextViews. inflate creates the layout and passes it to bind, which finds all three children by
 * id in order and either builds the binding or throws naming the first missing id.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.UikitImageView;

import resources.LayoutResources;
import app.resources.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleTextBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final UikitImageView avatar;

  public final TextView nameText;

  public final TextView subtitleText;

  public TitleTextBinding(ConstraintLayout root, UikitImageView avatar, TextView nameText,
      TextView subtitleText) {
    this.root = root;
    this.avatar = avatar;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static TitleTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated against the parent for layout params but never attached by the inflater;
    // attachment, when asked, is a separate addView that needs a non-null parent.
    View root = inflater.inflate(LayoutResources.titleText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TitleTextBinding bind(View rootView) {
    int id;
    // Example: if nameText is missing, id is titleTextName at the break and subtitleText is never
    // looked up.
    missingId: {
      id = ResourceIds.titleTextAvatar;
      UikitImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ResourceIds.titleTextName;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ResourceIds.titleTextSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new TitleTextBinding((ConstraintLayout) rootView, avatar, nameText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
