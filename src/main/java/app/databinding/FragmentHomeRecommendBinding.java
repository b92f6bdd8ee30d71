/*
 * Holds the home recommend screen's views, each found once by id: the preloading list inside its
 * refresh layout, the loading view and the empty group. Callers get an instance from inflate,
 * which goes through the base class's inflation with this layout. The binding hooks do nothing and
 * hasPendingBindings always reports false, so no binding work is ever queued.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitRefreshLayout;
import com.obrovan.core.uikit.view.recycleview.UiKitPreLoadRecyclerView;
import com.pelvinix.ixradex.R;

import F2.e_2;
import F2.f_2;
import databinding.ViewDataBinding;

/**
 * Data binding of the home recommend list (layout fragment_home_recommend), as the home recommend
 * module's mapper creates it: the list in its refresh layout, the loading view and the empty view.
 */
public class FragmentHomeRecommendBinding extends ViewDataBinding {
    @NonNull
    public final UiKitRefreshLayout refreshLayout;

    @NonNull
    public final UiKitPreLoadRecyclerView recyclerView;

    @NonNull
    public final UiKitLoadingView loadingView;

    @NonNull
    public final View emptyGroup;

    public FragmentHomeRecommendBinding(e_2 component, View root) {
        super(component, root, 0);
        // The fields are filled by plain id lookups under the root, once, while the binding is
        // built.
        refreshLayout = root.findViewById(R.id.refresh_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
        loadingView = root.findViewById(R.id.loading_view);
        emptyGroup = root.findViewById(R.id.empty_group);
        setRootTag(root);
    }

    @NonNull
    public static FragmentHomeRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (FragmentHomeRecommendBinding) p(inflater, R.layout.fragment_home_recommend, root, attachToRoot, f_2.d());
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because executeBindings does nothing and so there is never work left to
        // flush.
        return false;
    }

    @Override
    public void invalidateAll() {
    }
}
