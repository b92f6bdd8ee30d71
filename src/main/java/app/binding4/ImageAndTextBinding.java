/*
 * Binds the item_image_and_text layout. inflate builds the view tree and hands it to bind, which
 * finds the two required child views and throws if either is absent.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageAndTextBinding implements ViewBinding {
  public final ImageView image;

  public final ConstraintLayout root;

  public final TextView text;

  public ImageAndTextBinding(ConstraintLayout root, ImageView image,
      TextView text) {
    this.root = root;
    this.image = image;
    this.text = text;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static ImageAndTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding the view by hand still gives it layout params from parent;
    // parent must not be null when attachToParent is true.
    View root = inflater.inflate(res.LayoutRes.item_image_and_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageAndTextBinding bind(View rootView) {
    int id;
    // id always holds the last ID tried, so on break the exception names that view. icon_image is
    // checked first and is reported when both are missing.
    missingId: {
      id = res.IdRes.icon_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      id = res.IdRes.icon_text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }
      return new ImageAndTextBinding((ConstraintLayout) rootView, image, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
