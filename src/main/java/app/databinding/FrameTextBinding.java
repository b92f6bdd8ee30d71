/*
 * Binds the frame text layout, a FrameLayout root with one required TextView. inflate creates and
 * optionally attaches the root. bind then stores that same FrameLayout as both root and container,
 * together with the TextView found by ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.main.RecommendIds;
import app.main.RecommendLayouts;

public final class FrameTextBinding implements ViewBinding {
   @NonNull
   public final FrameLayout root;

   @NonNull
   public final FrameLayout container;

   @NonNull
   public final TextView textView;

   public FrameTextBinding(@NonNull final FrameLayout root, @NonNull final FrameLayout container,
           @NonNull final TextView textView) {
      this.root = root;
      this.container = container;
      this.textView = textView;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
      return this.root;
   }

   @NonNull
   public static FrameTextBinding inflate(@NonNull final LayoutInflater inflater,
           @Nullable final ViewGroup parent, final boolean attachToParent) {
      final View root = inflater.inflate(RecommendLayouts.frameText, parent, false);
      // parent must be non-null whenever attachToParent is true.
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static FrameTextBinding bind(@NonNull final View rootView) {
      // Here the root is cast before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException even when frameTextView is present.
      final FrameLayout container = (FrameLayout) rootView;

      int id;
      missingId: {
         id = RecommendIds.frameTextView;
         // A missing frameTextView breaks out with id still set to it, so the message below names
         // that resource.
         final TextView textView = ViewBindings.findChildViewById(rootView, id);
         if (textView == null) {
            break missingId;
         }

         return new FrameTextBinding((FrameLayout) rootView, container, textView);
      }
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
