/*
 * Wraps an inflated item_room card so the room-type screen can set its mode icon, preview, lock
 * and open button through fields. inflate goes through bind, which checks each of the four
 * required views before building the binding, so a card missing any of them throws at creation.
 * The layout and the ids come from RecommendLayouts and RecommendIds.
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

/** Binds item_room: one room type's card on the room-type screen (mode icon, preview, lock, open button). */
public final class ItemRoomBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout root;

   @NonNull
   public final ImageView ivRoomMode;

   @NonNull
   public final ImageView ivRoomModePreview;

   @NonNull
   public final ImageView ivLock;

   @NonNull
   public final TextView tvEnter;

   private ItemRoomBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivRoomMode,
           @NonNull ImageView ivRoomModePreview, @NonNull ImageView ivLock, @NonNull TextView tvEnter) {
      this.root = root;
      this.ivRoomMode = ivRoomMode;
      this.ivRoomModePreview = ivRoomModePreview;
      this.ivLock = ivLock;
      this.tvEnter = tvEnter;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return root;
   }

   @NonNull
   public static ItemRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
           boolean attachToParent) {
      // The parent only supplies layout params. The card is added to it below only when
      // attachToParent is true, and that case needs a non-null parent.
      View root = inflater.inflate(RecommendLayouts.itemRoom, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ItemRoomBinding bind(@NonNull View rootView) {
      // id always holds the last id looked up, so a failed check names the missing view. For
      // example, if ivLock is absent, the two checks before it pass, id is left at
      // RecommendIds.ivLock, and the message names that resource.
      int id = RecommendIds.ivRoomMode;
      ImageView ivRoomMode = ViewBindings.findChildViewById(rootView, id);
      if (ivRoomMode != null) {
         id = RecommendIds.ivRoomModePreview;
         ImageView ivRoomModePreview = ViewBindings.findChildViewById(rootView, id);
         if (ivRoomModePreview != null) {
            id = RecommendIds.ivLock;
            ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
            if (ivLock != null) {
               id = RecommendIds.tvEnter;
               TextView tvEnter = ViewBindings.findChildViewById(rootView, id);
               if (tvEnter != null) {
                  return new ItemRoomBinding((ConstraintLayout) rootView, ivRoomMode, ivRoomModePreview, ivLock, tvEnter);
               }
            }
         }
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
