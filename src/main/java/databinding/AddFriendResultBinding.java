/*
 * Wraps one inflated add_friend_result layout and exposes its title, description, two avatars and
 * close control as fields. The static inflate builds the view tree, and the constructor resolves
 * each child once by id, so callers read fields instead of searching the tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Views of add_friend_result: the outcome of an add-friend request (AddFriendResultDialogFragment). */
public final class AddFriendResultBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView title, desc, closeButton;
  @NonNull public final ImageView leftAvatar, rightAvatar;

  /**
   * Each lookup returns null if the layout drops that id, so the NonNull marks hold only while the
   * layout keeps all five ids.
   */
  private AddFriendResultBinding(@NonNull LinearLayout root) {
    rootView = root;
    title = root.findViewById(R.id.add_friend_title);
    desc = root.findViewById(R.id.add_friend_desc);
    leftAvatar = root.findViewById(R.id.add_friend_left_avatar);
    rightAvatar = root.findViewById(R.id.add_friend_right_avatar);
    closeButton = root.findViewById(R.id.add_friend_close);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull
  public static AddFriendResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_friend_result, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) parent.addView(root);
    return new AddFriendResultBinding((LinearLayout) root);
  }
}
