/*
 * Binds the layout LayoutResources.refreshList to its root ConstraintLayout and five children: a
 * loading view, a SmartRefreshLayout, a preloading RecyclerView, a title bar and a placeholder
 * view. bind resolves them by ID in a fixed order and throws a NullPointerException naming the
 * first ID that finds nothing. The root is exposed twice, as rootView and as rootLayout.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitPlaceholderView;
import com.obrovan.core.uikit.view.UiKitTitleBar;
import com.obrovan.core.uikit.view.recycleview.UiKitPreLoadRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import resources.LayoutResources;
import app.resources.ResourceIds;

public final class RefreshListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final UiKitLoadingView loadingView;

    /**
     * When built by bind, this is the same object as rootView, because the one cast root is passed
     * for both constructor arguments.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final UiKitPreLoadRecyclerView preloadRecyclerView;

    @NonNull
    public final UiKitTitleBar titleBar;

    @NonNull
    public final UiKitPlaceholderView placeholderView;

    /**
     * No checks run here. bind supplies the cast root for both the first and third arguments.
     */
    public RefreshListBinding(@NonNull ConstraintLayout rootView, @NonNull UiKitLoadingView loadingView,
            @NonNull ConstraintLayout rootLayout, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull UiKitPreLoadRecyclerView preloadRecyclerView, @NonNull UiKitTitleBar titleBar,
            @NonNull UiKitPlaceholderView placeholderView) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.rootLayout = rootLayout;
        this.refreshLayout = refreshLayout;
        this.preloadRecyclerView = preloadRecyclerView;
        this.titleBar = titleBar;
        this.placeholderView = placeholderView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is used only for layout params. The explicit addView below needs it non-null when
        // attachToParent is true.
        View root = inflater.inflate(LayoutResources.refreshList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RefreshListBinding bind(@NonNull View rootView) {
        // Holds the ID of the latest lookup, which the exception names on an early break.
        int id;
        // Any missing child leaves the block with the offending ID.
        missingId: {
            // loadingView is checked before the root cast below, so a layout missing it reports a
            // NullPointerException even when its root is not a ConstraintLayout.
            id = ResourceIds.loadingView;
            UiKitLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // The root view itself is also exposed as its own field.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            // From here the order decides the report: with titleBar and placeholderView both
            // missing, refreshLayout and preloadRecyclerView are found and the block breaks at
            // titleBar.
            id = ResourceIds.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = ResourceIds.preloadRecyclerView;
            UiKitPreLoadRecyclerView preloadRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (preloadRecyclerView == null) {
                break missingId;
            }

            id = ResourceIds.titleBar;
            UiKitTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = ResourceIds.placeholderView;
            UiKitPlaceholderView placeholderView = ViewBindings.findChildViewById(rootView, id);
            if (placeholderView == null) {
                break missingId;
            }

            // Reached only when all five lookups returned views.
            return new RefreshListBinding(rootLayout, loadingView, rootLayout, refreshLayout, preloadRecyclerView,
                    titleBar, placeholderView);
        }
        // The ID is shown as its resource name, resolved through the root's resources.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
