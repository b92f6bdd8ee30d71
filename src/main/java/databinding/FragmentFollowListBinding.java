/*
 * Binds the follow list page's refresh layout, list, empty view and loading view on top of
 * ViewDataBinding. inflate delegates to the inherited inflateInternal with fragment_follow_list.
 * The public constructor passes its arguments to the superclass, finds the four views by id and
 * calls setRootTag last.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitRefreshLayout;
import com.obrovan.core.uikit.view.recycleview.UiKitExposeRecyclerView;
import com.pelvinix.ixradex.R;

import F2.e_2;
import F2.f_2;

/**
 * Data binding of the follow/fans/friend list page (layout fragment_follow_list), created by the
 * member follow module's mapper.
 */
public class FragmentFollowListBinding extends ViewDataBinding {
    public final View root;
    public final UiKitRefreshLayout refreshLayout;
    public final UiKitExposeRecyclerView recyclerView;
    public final View emptyView;
    public final UiKitLoadingView loadingView;

    public FragmentFollowListBinding(e_2 component, View root) {
        super(component, root, 0);
        this.root = root;
        this.refreshLayout = root.findViewById(R.id.refreshLayout);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.emptyView = root.findViewById(R.id.emptyView);
        this.loadingView = root.findViewById(R.id.loadingView);
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    /**
     * No bindable variables exist here: executeBindings and invalidateAll do nothing, and this
     * always reports false.
     */
    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    public static FragmentFollowListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Creation goes through the inherited inflateInternal with the layout id and attach flag,
        // not through an inflater.inflate call here.
        return inflateInternal(inflater, R.layout.fragment_follow_list, parent, attachToParent, f_2.d());
    }
}
