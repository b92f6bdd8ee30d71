/*
 * Binds the frame container layout: a FrameLayout root with two required LinearLayout children.
 * bind finds the left and right layouts by ID and reuses the root itself as container, so in
 * bindings made by bind, root and container are the same FrameLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.main.RecommendIds;
import app.main.RecommendLayouts;

public final class FrameContainerBinding implements ViewBinding {
   @NonNull
   public final FrameLayout root;

   @NonNull
   public final FrameLayout container;

   @NonNull
   public final LinearLayout applyLiveButton;

   @NonNull
   public final LinearLayout openLiveButton;

   /**
    * The leftLayout argument becomes applyLiveButton and rightLayout becomes openLiveButton. bind
    * passes the views found under the leftLayout and rightLayout IDs in that order.
    */
   public FrameContainerBinding(@NonNull final FrameLayout root, @NonNull final LinearLayout leftLayout,
           @NonNull final LinearLayout rightLayout, @NonNull final FrameLayout container) {
      this.root = root;
      this.applyLiveButton = leftLayout;
      this.openLiveButton = rightLayout;
      this.container = container;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
      return this.root;
   }

   @NonNull
   public static FrameContainerBinding inflate(@NonNull final LayoutInflater inflater,
           @Nullable final ViewGroup parent, final boolean attachToParent) {
      final View root = inflater.inflate(RecommendLayouts.frameContainer, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static FrameContainerBinding bind(@NonNull final View rootView) {
      int id;
      missingId: {
         // The ID is recorded before each lookup, so the exception after the block names whichever
         // layout was missing first, left before right.
         id = RecommendIds.leftLayout;
         final LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
         if (leftLayout == null) {
            break missingId;
         }

         id = RecommendIds.rightLayout;
         final LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
         if (rightLayout == null) {
            break missingId;
         }

         // No lookup is done for container: it is the root cast to FrameLayout. It cannot be
         // missing, but it throws ClassCastException if the root is another type.
         final FrameLayout container = (FrameLayout) rootView;

         return new FrameContainerBinding((FrameLayout) rootView, leftLayout, rightLayout,
                 container);
      }
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
