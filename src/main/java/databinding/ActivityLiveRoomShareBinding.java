/*
 * Binds the room-share list screen to its title bar, list, empty text and loading view, following
 * the ViewBinding contract so getRoot() can go to setContentView or a container. Both inflate
 * overloads end in the private constructor, which resolves all four views at once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitTitleBar;
import com.pelvinix.ixradex.R;

/** Binds activity_live_room_share.xml: the members a room is shared with. */
public final class ActivityLiveRoomShareBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final UiKitTitleBar layoutTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final UiKitLoadingView loading;

  private ActivityLiveRoomShareBinding(@NonNull View rootView) {
    this.rootView = rootView;
    layoutTitle = rootView.findViewById(R.id.layout_title);
    recyclerView = rootView.findViewById(R.id.recycler_view);
    emptyView = rootView.findViewById(R.id.empty_view);
    loading = rootView.findViewById(R.id.loading);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveRoomShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveRoomShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes parent so the root's layout params are built for it, but never lets the inflater
    // attach; attaching happens below. When attachToParent is true, parent must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_live_room_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ActivityLiveRoomShareBinding(root);
  }
}
