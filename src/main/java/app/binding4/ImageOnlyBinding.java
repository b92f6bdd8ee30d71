/*
 * Binds the image_only layout, whose root is itself an ImageView, so rootView and coverImage hold
 * the same view. inflate builds it unattached, adds it to the parent only when asked, and hands it
 * to bind.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import E3.a_2;
import res.LayoutRes;

public final class ImageOnlyBinding implements a_2 {
  public final ImageView rootView;

  public final ImageView coverImage;

  public ImageOnlyBinding(ImageView rootView, ImageView coverImage) {
    this.rootView = rootView;
    this.coverImage = coverImage;
  }

  @Override
  public ImageView getRoot() {
    return rootView;
  }

  public static ImageOnlyBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.image_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageOnlyBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is also the image view.
    ImageView coverImage = (ImageView) rootView;
    // Null is rejected first, so a ClassCastException above means the root is not an ImageView.
    return new ImageOnlyBinding(coverImage, coverImage);
  }
}
