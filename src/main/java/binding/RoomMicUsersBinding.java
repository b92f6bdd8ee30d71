/*
 * Holds the mic members page's views, looked up once by id: refresh_view, recycler_view and
 * placeholder_view become the refresh, list and placeholder fields. inflate builds room_mic_users,
 * adds it to the parent when one is given and attachToParent is true, and wraps the root.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.obrovan.core.uikit.view.UiKitPlaceholderView;
import com.obrovan.core.uikit.view.UiKitRefreshLayout;
import com.pelvinix.ixradex.R;

/**
 * Views of room_mic_users: the members on the mic page of the members dialog (RoomMicUsersFragment).
 */
public final class RoomMicUsersBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final UiKitRefreshLayout refreshView;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final UiKitPlaceholderView placeholderView;

  private RoomMicUsersBinding(@NonNull FrameLayout root) {
    this.rootView = root;
    this.refreshView = root.findViewById(R.id.refresh_view);
    this.recyclerView = root.findViewById(R.id.recycler_view);
    this.placeholderView = root.findViewById(R.id.placeholder_view);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomMicUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's root rather than the parent; the cast below
    // needs that root to be a FrameLayout.
    View root = inflater.inflate(R.layout.room_mic_users, parent, false);
    if (attachToParent && parent != null) {
      // Skipped for a null parent, whatever attachToParent says.
      parent.addView(root);
    }
    return new RoomMicUsersBinding((FrameLayout) root);
  }
}
