/*
 * Binds the user profile layout: a ConstraintLayout root with nine required children, namely two
 * plain Views, an avatar view, a badge image and five TextViews. inflate creates the root using
 * the parent's layout parameters, adds it to the parent on request and passes it to bind. bind
 * checks the children in a fixed order and builds the holder only when all nine are present.
 * Otherwise it throws, naming the first absent ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.main.RecommendIds;
import app.main.RecommendLayouts;

import com.obrovan.core.uikit.view.avatar.UikitAvatarView;

public final class UserProfileBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout root;

   @NonNull
   public final UikitAvatarView avatar;

   /**
    * Typed as plain View, so any widget class found under this ID is accepted; the same holds for
    * divider.
    */
   @NonNull
   public final View background;

   @NonNull
   public final ImageView badge;

   @NonNull
   public final TextView bioText;

   @NonNull
   public final TextView cityText;

   @NonNull
   public final View divider;

   @NonNull
   public final TextView genderText;

   @NonNull
   public final TextView ageText;

   @NonNull
   public final TextView nameText;

   /**
    * Parameter order is root, divider, background, avatar, badge, nameText, genderText, ageText,
    * cityText, bioText. The five TextView parameters sit side by side, so swapping two of them
    * would still compile.
    */
   public UserProfileBinding(@NonNull final ConstraintLayout root, @NonNull final View divider,
           @NonNull final View background, @NonNull final UikitAvatarView avatar,
           @NonNull final ImageView badge, @NonNull final TextView nameText,
           @NonNull final TextView genderText, @NonNull final TextView ageText,
           @NonNull final TextView cityText, @NonNull final TextView bioText) {
      this.root = root;
      this.divider = divider;
      this.background = background;
      this.avatar = avatar;
      this.badge = badge;
      this.nameText = nameText;
      this.genderText = genderText;
      this.ageText = ageText;
      this.cityText = cityText;
      this.bioText = bioText;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.root;
   }

   @NonNull
   public static UserProfileBinding inflate(@NonNull final LayoutInflater inflater,
           @Nullable final ViewGroup parent, final boolean attachToParent) {
      // The parent only supplies layout parameters here. Attachment happens below and needs a
      // non-null parent.
      final View root = inflater.inflate(RecommendLayouts.userProfile, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static UserProfileBinding bind(@NonNull final View rootView) {
      int id;
      missingId: {
         // Lookups run divider, background, avatar, badge, nameText, genderText, ageText,
         // cityText, bioText, and each sets id first. So if ageText and bioText are both absent,
         // the check on ageText breaks out, the message names ageText, and later children are not
         // looked up.
         id = RecommendIds.divider;
         final View divider = ViewBindings.findChildViewById(rootView, id);
         if (divider == null) {
            break missingId;
         }

         id = RecommendIds.background;
         final View background = ViewBindings.findChildViewById(rootView, id);
         if (background == null) {
            break missingId;
         }

         id = RecommendIds.avatar;
         final UikitAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
         if (avatar == null) {
            break missingId;
         }

         id = RecommendIds.badge;
         final ImageView badge = ViewBindings.findChildViewById(rootView, id);
         if (badge == null) {
            break missingId;
         }

         id = RecommendIds.nameText;
         final TextView nameText = ViewBindings.findChildViewById(rootView, id);
         if (nameText == null) {
            break missingId;
         }

         id = RecommendIds.genderText;
         final TextView genderText = ViewBindings.findChildViewById(rootView, id);
         if (genderText == null) {
            break missingId;
         }

         id = RecommendIds.ageText;
         final TextView ageText = ViewBindings.findChildViewById(rootView, id);
         if (ageText == null) {
            break missingId;
         }

         id = RecommendIds.cityText;
         final TextView cityText = ViewBindings.findChildViewById(rootView, id);
         if (cityText == null) {
            break missingId;
         }

         id = RecommendIds.bioText;
         final TextView bioText = ViewBindings.findChildViewById(rootView, id);
         if (bioText == null) {
            break missingId;
         }

         // The root is cast to ConstraintLayout only after all nine children were found.
         return new UserProfileBinding((ConstraintLayout) rootView, divider, background, avatar,
                 badge, nameText, genderText, ageText, cityText, bioText);
      }
      // getResourceName gives the package-qualified name of the missing ID, which is appended to
      // the fixed prefix. An ID with no resource name makes getResourceName throw instead.
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
