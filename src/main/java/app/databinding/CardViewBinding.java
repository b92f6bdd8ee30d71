/*
 * Holds typed references to the views of the card layout. inflate and inflateInto create the root,
 * and bind looks up each required child by ID and packs them into an immutable holder. inflate is
 * inflateInto with no parent, so the root gets no parent-derived layout parameters and stays
 * detached. bind checks the children in a fixed order and stops at the first absent one, turning
 * its ID into the error message.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.main.RecommendIds;
import app.main.RecommendLayouts;

public final class CardViewBinding implements ViewBinding {
   @NonNull
   public final CardView root;

   @NonNull
   public final Button button;

   @NonNull
   public final ImageView imageOne;

   @NonNull
   public final ImageView imageTwo;

   @NonNull
   public final Space spacerOne;

   @NonNull
   public final Space spacerTwo;

   @NonNull
   public final TextView subtitleText;

   @NonNull
   public final TextView titleText;

   /**
    * Parameter order differs from field declaration order: titleText comes before subtitleText
    * here, so callers must pass them in that order.
    */
   public CardViewBinding(@NonNull final CardView root, @NonNull final Button button,
           @NonNull final ImageView imageOne, @NonNull final ImageView imageTwo,
           @NonNull final Space spacerOne, @NonNull final Space spacerTwo,
           @NonNull final TextView titleText, @NonNull final TextView subtitleText) {
      this.root = root;
      this.button = button;
      this.imageOne = imageOne;
      this.imageTwo = imageTwo;
      this.spacerOne = spacerOne;
      this.spacerTwo = spacerTwo;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
   }

   @Override
   @NonNull
   public CardView getRoot() {
      return this.root;
   }

   @NonNull
   public static CardViewBinding inflate(@NonNull final LayoutInflater inflater) {
      return inflateInto(inflater, null, false);
   }

   @NonNull
   public static CardViewBinding inflateInto(@NonNull final LayoutInflater inflater,
           @Nullable final ViewGroup parent, final boolean attachToParent) {
      // The parent is passed only so the inflater can build matching layout parameters, and
      // attaching is done separately below. When attachToParent is true the parent must be
      // non-null, or addView throws NullPointerException.
      final View root = inflater.inflate(RecommendLayouts.cardView, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static CardViewBinding bind(@NonNull final View rootView) {
      int id;
      // Each lookup first stores its ID in id, so a break out of this block leaves id pointing at
      // the child that was missing. For example, if cardImageTwo is absent, button and
      // cardImageOne are found, the third check breaks, and the message names cardImageTwo.
      missingId: {
         id = RecommendIds.button;
         final Button button = ViewBindings.findChildViewById(rootView, id);
         if (button == null) {
            break missingId;
         }

         id = RecommendIds.cardImageOne;
         final ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
         if (imageOne == null) {
            break missingId;
         }

         id = RecommendIds.cardImageTwo;
         final ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
         if (imageTwo == null) {
            break missingId;
         }

         id = RecommendIds.spacerOne;
         final Space spacerOne = ViewBindings.findChildViewById(rootView, id);
         if (spacerOne == null) {
            break missingId;
         }

         id = RecommendIds.spacerTwo;
         final Space spacerTwo = ViewBindings.findChildViewById(rootView, id);
         if (spacerTwo == null) {
            break missingId;
         }

         id = RecommendIds.cardTitleText;
         final TextView titleText = ViewBindings.findChildViewById(rootView, id);
         if (titleText == null) {
            break missingId;
         }

         id = RecommendIds.cardSubtitleText;
         final TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
         if (subtitleText == null) {
            break missingId;
         }

         // The root is cast only after every child was found, so a root that is not a CardView
         // raises ClassCastException rather than the missing-view error.
         return new CardViewBinding((CardView) rootView, button, imageOne, imageTwo, spacerOne,
                 spacerTwo, titleText, subtitleText);
      }
      // getResourceName returns the package-qualified name of the missing ID, and throws
      // Resources.NotFoundException if the ID has no resource name.
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
