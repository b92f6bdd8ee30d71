/*
 * Binds the float layout, whose root is a UiKitFloatConstraintLayout holding one required
 * ImageView child. inflate creates the layout with the parent's layout parameters, optionally adds
 * it to the parent, then hands the root to bind. bind finds the icon, or throws with the ID's
 * resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.main.RecommendIds;
import app.main.RecommendLayouts;

import com.obrovan.core.uikit.view.UiKitFloatConstraintLayout;

public final class FloatLayoutBinding implements ViewBinding {
   @NonNull
   public final UiKitFloatConstraintLayout root;

   @NonNull
   public final ImageView icon;

   public FloatLayoutBinding(@NonNull final UiKitFloatConstraintLayout root,
           @NonNull final ImageView icon) {
      this.root = root;
      this.icon = icon;
   }

   @Override
   @NonNull
   public UiKitFloatConstraintLayout getRoot() {
      return this.root;
   }

   @NonNull
   public static FloatLayoutBinding inflate(@NonNull final LayoutInflater inflater,
           @Nullable final ViewGroup parent, final boolean attachToParent) {
      // When attachToParent is true the parent must not be null, since addView is called on it
      // directly.
      final View root = inflater.inflate(RecommendLayouts.floatLayout, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static FloatLayoutBinding bind(@NonNull final View rootView) {
      int id;
      missingId: {
         id = RecommendIds.icon;
         final ImageView icon = ViewBindings.findChildViewById(rootView, id);
         if (icon == null) {
            break missingId;
         }

         // rootView is cast after the icon check, so a wrong root type surfaces as
         // ClassCastException only when the icon exists.
         return new FloatLayoutBinding((UiKitFloatConstraintLayout) rootView, icon);
      }
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
