/*
 * Holds the add-friend button's frame and the ViewStub inside it. inflate builds and optionally
 * attaches the frame, and the constructor finds the stub by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Views of add_friend_button: the add-friend button's frame (LiveRoomAddFriendButtonFragment), its button a stub of the scene's layout. */
public final class FriendType implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  /**
   * After ViewStub.inflate the stub is removed from the frame and replaced by the inflated view,
   * but this field still refers to the detached stub. Keep the returned view for later use
   * instead.
   */
  @NonNull public final ViewStub buttonStub;

  private FriendType(@NonNull FrameLayout root) {
    rootView = root;
    buttonStub = root.findViewById(R.id.button_stub);
  }

  @Override @NonNull public FrameLayout getRoot() { return rootView; }

  @NonNull
  public static FriendType inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params only. The root is detached until the attach below.
    View root = inflater.inflate(R.layout.add_friend_button, parent, false);
    // With a null parent this line throws when attachToParent is true.
    if (attachToParent) parent.addView(root);
    return new FriendType((FrameLayout) root);
  }
}
