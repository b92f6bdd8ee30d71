/*
 * Binds the stateImageTextItem layout, with the same shape and lookup order as
 * StateImageTextBinding: a ConstraintLayout root, a required StateImageView and a required
 * TextView. inflate creates and optionally attaches the root, then bind fills the fields, using
 * the root itself as content.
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

public final class StateImageTextItemBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout root;

   @NonNull
   public final ConstraintLayout content;

   @NonNull
   public final StateImageView stateImage;

   @NonNull
   public final TextView titleText;

   /**
    * Takes root, stateImage, content, titleText in that order. bind passes rootView for both root
    * and content.
    */
   public StateImageTextItemBinding(@NonNull final ConstraintLayout root,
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
   public static StateImageTextItemBinding inflate(@NonNull final LayoutInflater inflater,
           @Nullable final ViewGroup parent, final boolean attachToParent) {
      // Inflating with the parent but without attaching gives the root the parent's layout
      // parameters. addView then needs a non-null parent.
      final View root = inflater.inflate(RecommendLayouts.stateImageTextItem, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static StateImageTextItemBinding bind(@NonNull final View rootView) {
      int id;
      missingId: {
         // Recording the ID first lets the exception below name stateImage when it is absent,
         // before any cast of the root.
         id = RecommendIds.stateImage;
         final StateImageView stateImage = ViewBindings.findChildViewById(rootView, id);
         if (stateImage == null) {
            break missingId;
         }

         // This cast runs only after stateImage was found. A root of another type fails here,
         // before titleText is looked up.
         final ConstraintLayout content = (ConstraintLayout) rootView;

         id = RecommendIds.titleText;
         final TextView titleText = ViewBindings.findChildViewById(rootView, id);
         if (titleText == null) {
            break missingId;
         }

         return new StateImageTextItemBinding((ConstraintLayout) rootView, stateImage, content,
                 titleText);
      }
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
