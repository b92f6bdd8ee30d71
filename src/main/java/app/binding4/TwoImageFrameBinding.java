/*
 * Wraps a FrameLayout root and its two required image children. bind is the only factory, so the
 * caller inflates the view tree first.
 */
package app.binding4;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TwoImageFrameBinding implements ViewBinding {
  public final ImageView firstImage;

  public final ImageView secondImage;

  public final FrameLayout root;

  public TwoImageFrameBinding(FrameLayout root, ImageView firstImage,
      ImageView secondImage) {
    this.root = root;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static TwoImageFrameBinding bind(View rootView) {
    int id;
    // id keeps the last ID tried, so a missing view is named in the exception. first_image is
    // checked first and is reported when both are absent.
    missingId: {
      id = res.IdRes.first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }
      id = res.IdRes.second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }
      // The root is cast to FrameLayout, so bind needs a FrameLayout root view.
      return new TwoImageFrameBinding((FrameLayout) rootView, firstImage, secondImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
