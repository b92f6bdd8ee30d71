package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitRefreshLayout;
import com.obrovan.core.uikit.view.recycleview.UiKitExposeRecyclerView;
import com.pelvinix.ixradex.R;

/** Binds the follow/fans/friend list page (layout fragment_follow_list). */
public final class FragmentFollowListBinding {
    public final View root;
    public final UiKitRefreshLayout refreshLayout;
    public final UiKitExposeRecyclerView recyclerView;
    public final View emptyView;
    public final UiKitLoadingView loadingView;

    private FragmentFollowListBinding(View root) {
        this.root = root;
        this.refreshLayout = root.findViewById(R.id.refreshLayout);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.emptyView = root.findViewById(R.id.emptyView);
        this.loadingView = root.findViewById(R.id.loadingView);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentFollowListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_follow_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentFollowListBinding(root);
    }
}
