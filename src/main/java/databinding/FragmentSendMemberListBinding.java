/*
 * Keeps typed references to one member page: the refresh layout around the list, the list, and the
 * empty and loading views. inflate builds and optionally attaches the tree, and the constructor
 * resolves each field once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitRefreshLayout;
import com.obrovan.core.uikit.view.recycleview.UiKitExposeRecyclerView;
import com.pelvinix.ixradex.R;

/** Binding for layout fragment_send_member_list: a friend, follow or fans page of the pick-a-member screen (SendMemberListFragment). */
public final class FragmentSendMemberListBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final UiKitRefreshLayout refreshLayout;
    @NonNull public final UiKitExposeRecyclerView recyclerView;
    /**
     * Typed as plain View, so callers can toggle it but need a cast for anything type-specific.
     */
    @NonNull public final View emptyView;
    @NonNull public final UiKitLoadingView layoutLoading;

    /**
     * The ids here (refreshLayout, emptyView) differ from the recent-member page's refreshView and
     * layoutEmpty, so the two layouts are not interchangeable. A missing id leaves its field null.
     */
    private FragmentSendMemberListBinding(@NonNull View root) {
        this.rootView = (FrameLayout) root;
        this.refreshLayout = root.findViewById(R.id.refreshLayout);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.emptyView = root.findViewById(R.id.emptyView);
        this.layoutLoading = root.findViewById(R.id.layoutLoading);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSendMemberListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params for the root; the root remains detached until the
        // step below.
        View root = inflater.inflate(R.layout.fragment_send_member_list, parent, false);
        // parent is dereferenced when this flag is true, so attaching needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentSendMemberListBinding(root);
    }
}
