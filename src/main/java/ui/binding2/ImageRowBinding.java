/*
 * Holds typed references to an image row layout's root ConstraintLayout and its avatar, badge and
 * icon views. inflate builds the layout and hands it to bind, which looks up each child by id and
 * either returns a complete binding or throws naming the first id it could not find.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.UikitImageView;

import resources.LayoutResources;
import app.resources.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageRowBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final UikitImageView avatar;

  public final ImageView badge;

  public final ImageView icon;

  public ImageRowBinding(ConstraintLayout root, UikitImageView avatar, ImageView badge,
      ImageView icon) {
    this.root = root;
    this.avatar = avatar;
    this.badge = badge;
    this.icon = icon;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static ImageRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply layout params;
    // attachment, if requested, happens separately and needs a non-null parent.
    View root = inflater.inflate(LayoutResources.imageRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageRowBinding bind(View rootView) {
    int id;
    // id always holds the id just looked up, so a break leaves the missing view's id for the error
    // message.
    missingId: {
      id = ResourceIds.imageRowAvatar;
      UikitImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ResourceIds.imageRowBadge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = ResourceIds.imageRowIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ImageRowBinding((ConstraintLayout) rootView, avatar, badge, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
