/*
 * Binds the state image text layout: a ConstraintLayout root with a required StateImageView and
 * TextView. bind looks up stateImage, then titleText, by ID and reuses the root as content, so
 * root and content are the same view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.main.RecommendIds;
import app.main.RecommendLayouts;

import com.obrovan.core.uikit.view.stateview.StateImageView;

public final class StateImageTextBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout root;

   @NonNull
   public final ConstraintLayout content;

   @NonNull
   public final StateImageView stateImage;

   @NonNull
   public final TextView titleText;

   /**
    * Parameters come as root, stateImage, content, titleText, which is not the field declaration
    * order.
    */
   public StateImageTextBinding(@NonNull final ConstraintLayout root,
           @NonNull final StateImageView stateImage, @NonNull final ConstraintLayout content,
           @NonNull final TextView titleText) {
      this.root = root;
      this.stateImage = stateImage;
      this.content = content;
      this.titleText = titleText;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.root;
   }

   @NonNull
   public static StateImageTextBinding inflate(@NonNull final LayoutInflater inflater,
           @Nullable final ViewGroup parent, final boolean attachToParent) {
      final View root = inflater.inflate(RecommendLayouts.stateImageText, parent, false);
      // parent must be non-null when attachToParent is true.
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static StateImageTextBinding bind(@NonNull final View rootView) {
      int id;
      missingId: {
         // id is set before each lookup so the exception names the missing view. If stateImage is
         // absent, the root is never cast and titleText is never checked.
         id = RecommendIds.stateImage;
         final StateImageView stateImage = ViewBindings.findChildViewById(rootView, id);
         if (stateImage == null) {
            break missingId;
         }

         // The root is cast between the two lookups. A non-ConstraintLayout root therefore fails
         // with ClassCastException after stateImage is found but before titleText is checked.
         final ConstraintLayout content = (ConstraintLayout) rootView;

         id = RecommendIds.titleText;
         final TextView titleText = ViewBindings.findChildViewById(rootView, id);
         if (titleText == null) {
            break missingId;
         }

         return new StateImageTextBinding((ConstraintLayout) rootView, stateImage, content,
                 titleText);
      }
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
