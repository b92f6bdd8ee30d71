/*
 * ViewBinding for the live room activity's layout, whose root is a FrameLayout.
 */
package livebinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** ViewBinding of the live room activity: one frame (fragment_container) that holds the room fragment. */
public final class LiveRoomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LiveRoomBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false. The cast throws if the layout's root is not
    // a FrameLayout.
    return new LiveRoomBinding((FrameLayout) inflater.inflate(R.layout.live_room_activity, null, false));
  }
}
