/*
 * Binds the linear icons layout: a LinearLayout root holding three required ImageViews and a label
 * TextView. inflate creates the root with parent-derived layout parameters and optionally attaches
 * it. bind looks up iconOne, iconTwo, iconThree and labelText in that order and aborts at the
 * first absent one. container is not looked up; bind sets it to the root itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.main.RecommendIds;
import app.main.RecommendLayouts;

public final class LinearIconsBinding implements ViewBinding {
   @NonNull
   public final LinearLayout root;

   @NonNull
   public final LinearLayout container;

   @NonNull
   public final ImageView iconOne;

   @NonNull
   public final ImageView iconThree;

   @NonNull
   public final ImageView iconTwo;

   @NonNull
   public final TextView labelText;

   /**
    * Parameters run iconOne, iconTwo, iconThree, container, labelText, while the fields declare
    * iconThree before iconTwo. Only the parameter order matters to callers.
    */
   public LinearIconsBinding(@NonNull final LinearLayout root, @NonNull final ImageView iconOne,
           @NonNull final ImageView iconTwo, @NonNull final ImageView iconThree,
           @NonNull final LinearLayout container, @NonNull final TextView labelText) {
      this.root = root;
      this.iconOne = iconOne;
      this.iconTwo = iconTwo;
      this.iconThree = iconThree;
      this.container = container;
      this.labelText = labelText;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return this.root;
   }

   @NonNull
   public static LinearIconsBinding inflate(@NonNull final LayoutInflater inflater,
           @Nullable final ViewGroup parent, final boolean attachToParent) {
      final View root = inflater.inflate(RecommendLayouts.linearIcons, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static LinearIconsBinding bind(@NonNull final View rootView) {
      int id;
      missingId: {
         // id is overwritten before each lookup, so after a break it names the missing view. For
         // instance, with iconOne and iconTwo present but iconThree absent, the message names
         // iconThree and labelText is never checked.
         id = RecommendIds.iconOne;
         final ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
         if (iconOne == null) {
            break missingId;
         }

         id = RecommendIds.iconTwo;
         final ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
         if (iconTwo == null) {
            break missingId;
         }

         id = RecommendIds.iconThree;
         final ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
         if (iconThree == null) {
            break missingId;
         }

         // This cast sits between lookups. A non-LinearLayout root fails with ClassCastException
         // only if all three icons were found, and before labelText is checked.
         final LinearLayout container = (LinearLayout) rootView;

         id = RecommendIds.labelText;
         final TextView labelText = ViewBindings.findChildViewById(rootView, id);
         if (labelText == null) {
            break missingId;
         }

         return new LinearIconsBinding((LinearLayout) rootView, iconOne, iconTwo, iconThree,
                 container, labelText);
      }
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
