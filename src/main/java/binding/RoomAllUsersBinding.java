/*
 * Holds the online members page's views: the refresh layout, the list and the empty placeholder,
 * found by id in the private constructor. inflate builds room_all_users, adds it to the parent
 * only when one is given and attachToParent is true, then wraps the root.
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
 * Views of room_all_users: the room's online members page of the members dialog (RoomAllUsersFragment).
 */
public final class RoomAllUsersBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final UiKitRefreshLayout refreshLayout;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final UiKitPlaceholderView emptyView;

  private RoomAllUsersBinding(@NonNull FrameLayout root) {
    this.rootView = root;
    this.refreshLayout = root.findViewById(R.id.refresh_layout);
    this.recyclerView = root.findViewById(R.id.recycler_view);
    this.emptyView = root.findViewById(R.id.empty_view);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomAllUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's root, which the cast below requires to be a
    // FrameLayout.
    View root = inflater.inflate(R.layout.room_all_users, parent, false);
    // A null parent skips the adding even when attachToParent is true.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new RoomAllUsersBinding((FrameLayout) root);
  }
}
