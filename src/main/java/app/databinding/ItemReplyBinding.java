/*
 * Wraps an inflated item_reply notification row so an adapter can fill its avatar, texts, image
 * and reply button through fields, each found by id once in the private constructor. The root is
 * kept as a plain View, so the layout's top element can be of any type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** Binds item_reply: one notification row (avatar, nickname, text, time, the moment's image and name, reply button). */
public final class ItemReplyBinding implements ViewBinding {
   @NonNull
   private final View root;
   @NonNull
   public final ImageView avatar;
   @NonNull
   public final ImageView image;
   @NonNull
   public final TextView nickname;
   @NonNull
   public final TextView content;
   @NonNull
   public final TextView time;
   @NonNull
   public final TextView name;
   @NonNull
   public final TextView replyButton;

   private ItemReplyBinding(@NonNull View root) {
      this.root = root;
      this.avatar = root.findViewById(R.id.avatar);
      this.image = root.findViewById(R.id.image);
      this.nickname = root.findViewById(R.id.nickname);
      this.content = root.findViewById(R.id.content);
      this.time = root.findViewById(R.id.time);
      this.name = root.findViewById(R.id.name);
      this.replyButton = root.findViewById(R.id.reply_button);
   }

   @Override
   @NonNull
   public View getRoot() {
      return root;
   }

   @NonNull
   public static ItemReplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
           boolean attachToParent) {
      // Inflating against parent with attachToRoot false gives the row its layout params without
      // adding it. The row is added below only when attachToParent is true, and then parent must
      // not be null.
      View root = inflater.inflate(R.layout.item_reply, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return new ItemReplyBinding(root);
   }
}
