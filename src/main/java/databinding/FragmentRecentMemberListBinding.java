/*
 * Keeps typed references to the recent-chats page: the refresh layout wrapping the list, the list
 * itself, and the empty and loading views. inflate builds and optionally attaches the tree, and
 * the constructor resolves each field once by id.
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

/** Binding for layout fragment_recent_member_list: the recent chats page of the pick-a-member screen (SendRecentMemberListFragment). */
public final class FragmentRecentMemberListBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final UiKitRefreshLayout refreshView;
    @NonNull public final UiKitExposeRecyclerView recyclerView;
    /**
     * Typed as plain View, so only generic View operations such as visibility changes are
     * available without a cast.
     */
    @NonNull public final View layoutEmpty;
    @NonNull public final UiKitLoadingView layoutLoading;

    /**
     * The root cast requires a FrameLayout root element. The lookups keep null for any id the
     * layout lacks.
     */
    private FragmentRecentMemberListBinding(@NonNull View root) {
        this.rootView = (FrameLayout) root;
        this.refreshView = root.findViewById(R.id.refreshView);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.layoutEmpty = root.findViewById(R.id.layoutEmpty);
        this.layoutLoading = root.findViewById(R.id.layoutLoading);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecentMemberListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params for the root while the root stays detached; attaching is
        // decided below.
        View root = inflater.inflate(R.layout.fragment_recent_member_list, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentRecentMemberListBinding(root);
    }
}
