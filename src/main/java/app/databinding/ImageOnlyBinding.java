/*
 * Binds a layout whose root is itself the only view of interest, an ImageView. bind does no ID
 * lookups and stores the same view as both root and image.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.main.RecommendLayouts;

public final class ImageOnlyBinding implements ViewBinding {
   @NonNull
   public final ImageView root;

   @NonNull
   public final ImageView image;

   public ImageOnlyBinding(@NonNull final ImageView root, @NonNull final ImageView image) {
      this.root = root;
      this.image = image;
   }

   @Override
   @NonNull
   public ImageView getRoot() {
      return this.root;
   }

   @NonNull
   public static ImageOnlyBinding inflate(@NonNull final LayoutInflater inflater,
           @Nullable final ViewGroup parent, final boolean attachToParent) {
      // If attachToParent is true and the parent is null, addView throws NullPointerException.
      final View root = inflater.inflate(RecommendLayouts.imageOnly, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ImageOnlyBinding bind(@NonNull final View rootView) {
      // The explicit check throws a NullPointerException naming rootView. Any root that is not an
      // ImageView then fails with ClassCastException in the casts below.
      if (rootView == null) throw new NullPointerException("rootView");
      return new ImageOnlyBinding((ImageView) rootView, (ImageView) rootView);
   }
}
