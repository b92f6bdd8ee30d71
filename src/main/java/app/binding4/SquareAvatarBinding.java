/*
 * Holds the views of the square_avatar layout: a ConstraintLayout root with a UiKitSquareImageView
 * and a status ImageView. inflate builds the tree unattached, adds it to the parent only when
 * asked, and calls bind. bind finds both children by id through b_2.a and throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.UiKitSquareImageView;

import E3.a_2;
import E3.b_2;
import res.IdRes;
import res.LayoutRes;

public final class SquareAvatarBinding implements a_2 {
  public final ConstraintLayout rootView;

  public final UiKitSquareImageView squareImage;

  public final ImageView statusImage;

  public SquareAvatarBinding(ConstraintLayout rootView,
      UiKitSquareImageView squareImage, ImageView statusImage) {
    this.rootView = rootView;
    this.squareImage = squareImage;
    this.statusImage = statusImage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SquareAvatarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.square_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SquareAvatarBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is set before each lookup, so the break leaves it on the failing id. With square_image
      // missing, status_image is never searched and the message names square_image.
      id = IdRes.square_image;
      UiKitSquareImageView squareImage = (UiKitSquareImageView) b_2.a(rootView, id);
      if (squareImage == null) {
        break missingId;
      }

      id = IdRes.status_image;
      ImageView statusImage = (ImageView) b_2.a(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      // The root is cast only after both children are found; a root of another type throws
      // ClassCastException.
      return new SquareAvatarBinding((ConstraintLayout) rootView, squareImage, statusImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
