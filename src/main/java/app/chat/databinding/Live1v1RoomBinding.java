/*
 * Holds the views of one inflated live_room_input_button used as a single gift button, keeping
 * only the icon and the red dot. inflate() creates the tree and the private constructor looks up
 * both views once. The effect ids that other bindings of this layout read are not kept here.
 */
package app.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** ViewBinding of a live room input button (live_room_input_button): the single gift button, its icon and red dot. */
public final class Live1v1RoomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final View redDotView;

  private Live1v1RoomBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.iconView = rootView.findViewById(R.id.item_type_normal);
    this.redDotView = rootView.findViewById(R.id.red_dot_view);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Live1v1RoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, and it is added to the parent afterwards only when attachment
    // was requested and the parent is not null; the cast below needs the layout's root to be a
    // FrameLayout.
    View root = inflater.inflate(R.layout.live_room_input_button, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new Live1v1RoomBinding((FrameLayout) root);
  }
}
