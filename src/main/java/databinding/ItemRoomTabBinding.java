/*
 * Inflates item_room_tab through ids from RecommendLayouts and RecommendIds and keeps the root
 * together with its single text view. inflate is the only way to get a binding. It throws a
 * NullPointerException naming the missing id rather than returning a binding without its tab text
 * view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.main.RecommendIds;
import app.main.RecommendLayouts;

/** Binds item_room_tab: the name of a room type in the room-type screen's tab row. */
public final class ItemRoomTabBinding implements ViewBinding {
   @NonNull
   private final View root;

   @NonNull
   public final TextView tabName;

   private ItemRoomTabBinding(@NonNull View root, @NonNull TextView tabName) {
      this.root = root;
      this.tabName = tabName;
   }

   @Override
   @NonNull
   public View getRoot() {
      return root;
   }

   @NonNull
   public static ItemRoomTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
           boolean attachToParent) {
      // Passing parent with attachToRoot false lets the inflater build the root's layout params
      // from parent without adding the root to it. Adding happens below only when asked, and then
      // parent must be non-null.
      View root = inflater.inflate(RecommendLayouts.itemRoomTab, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      TextView tabName = ViewBindings.findChildViewById(root, RecommendIds.tabName);
      // The message ends with getResourceName's full name, of the form package:id/entry.
      if (tabName == null) {
         throw new NullPointerException("Missing required view with ID: "
                 .concat(root.getResources().getResourceName(RecommendIds.tabName)));
      }
      return new ItemRoomTabBinding(root, tabName);
   }
}
