/*
 * Inflates room_invite_host and keeps its ConstraintLayout root and nine child views, each looked
 * up by id once in the private constructor so later reads reuse the same view objects. inflate is
 * the only way to build one: it inflates without attaching, adds the root to the parent only when
 * attachToParent is set and parent is non-null, and casts the root.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.obrovan.core.uikit.view.UiKitPlaceholderView;
import com.obrovan.core.uikit.view.UiKitRefreshLayout;
import com.pelvinix.ixradex.R;

/**
 * Views of room_invite_host: the invite-a-host page of the members dialog (RoomInviteHostFragment).
 */
public final class RoomInviteHostBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  @NonNull public final TextView searchEntry;
  @NonNull public final LinearLayout searchLayout;
  @NonNull public final EditText searchInput;
  @NonNull public final ImageView clearButton;
  @NonNull public final TextView searchButton;
  @NonNull public final TextView cancelSearchButton;
  @NonNull public final UiKitRefreshLayout refreshLayout;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final UiKitPlaceholderView placeholderView;

  /**
   * Each field is set once here and, being final, cannot be rebound; inflating again gives a new
   * binding.
   */
  private RoomInviteHostBinding(@NonNull ConstraintLayout root) {
    this.rootView = root;
    this.searchEntry = root.findViewById(R.id.search_entry);
    this.searchLayout = root.findViewById(R.id.search_layout);
    this.searchInput = root.findViewById(R.id.search_input);
    this.clearButton = root.findViewById(R.id.clear_button);
    this.searchButton = root.findViewById(R.id.search_button);
    this.cancelSearchButton = root.findViewById(R.id.cancel_search_button);
    this.refreshLayout = root.findViewById(R.id.refresh_layout);
    this.recyclerView = root.findViewById(R.id.recycler_view);
    this.placeholderView = root.findViewById(R.id.placeholder_view);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomInviteHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.room_invite_host, parent, false);
    // With a null parent the root comes back unattached even if attachToParent is true.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new RoomInviteHostBinding((ConstraintLayout) root);
  }
}
