/*
 * Holds one footprint list page: back button, refresh layout with its preloading list, loading
 * view, empty group and bottom view. The single-argument inflate forwards to the full one, which
 * inflates friend_footprint_list, optionally attaches it, and passes the root to the constructor
 * for one-time id lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitRefreshLayout;
import com.obrovan.core.uikit.view.recycleview.UiKitPreLoadRecyclerView;
import com.pelvinix.ixradex.R;

/** Binding for layout friend_footprint_list: one page of friend footprints: the list with its refresh layout, loading and empty views, the system-recommend footer and the back button. */
public final class FriendFootprintListBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as View, so it only serves generic operations such as click listeners and visibility.
     */
    @NonNull
    public final View backButton;

    @NonNull
    public final UiKitRefreshLayout refreshLayout;

    @NonNull
    public final UiKitPreLoadRecyclerView recyclerView;

    @NonNull
    public final UiKitLoadingView loadingView;

    /**
     * Typed as View, so showing or hiding the empty state works on it as a whole.
     */
    @NonNull
    public final View emptyGroup;

    @NonNull
    public final View bottomView;

    /**
     * The cast requires a ConstraintLayout root element. findViewById returns null for an absent
     * id, and that value is stored as is.
     */
    private FriendFootprintListBinding(@NonNull View root) {
        this.rootView = (ConstraintLayout) root;
        this.backButton = root.findViewById(R.id.back_button);
        this.refreshLayout = root.findViewById(R.id.refresh_layout);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.loadingView = root.findViewById(R.id.loading_view);
        this.emptyGroup = root.findViewById(R.id.empty_group);
        this.bottomView = root.findViewById(R.id.bottom_view);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root comes back detached and without params derived
     * from any container.
     */
    @NonNull
    public static FriendFootprintListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FriendFootprintListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only so the inflater can create layout params for the root; the root
        // stays detached here.
        View root = inflater.inflate(R.layout.friend_footprint_list, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever this branch runs, since addView is called on it
            // directly.
            parent.addView(root);
        }
        return new FriendFootprintListBinding(root);
    }
}
