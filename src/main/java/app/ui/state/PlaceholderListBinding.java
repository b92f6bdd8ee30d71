/*
 * Binds the placeholder list layout, giving typed access to a placeholder view, a loading view, a
 * refresh layout, a RecyclerView, and an empty-state text and icon, all found under a root
 * ConstraintLayout. inflate creates StateLayoutIds.placeholderList and hands the root to bind.
 * bind resolves each child by StateViewIds id and rejects the root as soon as one is missing. The
 * constructor stores the results unchanged.
 */
package app.ui.state;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.state.StateLayoutIds;
import app.res.state.StateViewIds;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitPlaceholderView;
import com.obrovan.core.uikit.view.UiKitRefreshLayout;

/**
 * 占位列表状态布局的 ViewBinding
 */
public final class PlaceholderListBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final UiKitPlaceholderView placeholderView;
    public final UiKitLoadingView loadingView;
    public final UiKitRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final TextView emptyText;
    public final ImageView emptyIcon;

    /**
     * Stores each reference as passed, without null checks. bind guarantees non-null values, but a
     * direct caller of the constructor gets no such check.
     */
    public PlaceholderListBinding(ConstraintLayout rootView, UiKitPlaceholderView placeholderView,
                                  UiKitLoadingView loadingView, UiKitRefreshLayout refreshLayout,
                                  RecyclerView recyclerView, TextView emptyText,
                                  ImageView emptyIcon) {
        this.rootView = rootView;
        this.placeholderView = placeholderView;
        this.loadingView = loadingView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.emptyIcon = emptyIcon;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlaceholderListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Inflating against parent without attaching keeps the return value as the layout's own
        // root, which bind needs. If attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(StateLayoutIds.placeholderList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlaceholderListBinding bind(@NonNull View rootView) {
        // Children are resolved in a fixed order: placeholder, loading view, refresh layout,
        // RecyclerView, empty text, empty icon. The first missing id throws a NullPointerException
        // naming its resource entry, and a view of another class under an id fails its cast.
        int id = StateViewIds.placeholderView;
        UiKitPlaceholderView placeholderView = (UiKitPlaceholderView) ViewBindings.findChildViewById(rootView, id);
        if (placeholderView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = StateViewIds.loadingView;
        UiKitLoadingView loadingView = (UiKitLoadingView) ViewBindings.findChildViewById(rootView, id);
        if (loadingView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = StateViewIds.refreshLayout;
        UiKitRefreshLayout refreshLayout = (UiKitRefreshLayout) ViewBindings.findChildViewById(rootView, id);
        if (refreshLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = StateViewIds.recyclerView;
        // findChildViewById searches the descendants of the root at any depth, so the RecyclerView
        // is found even when it sits inside another container.
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = StateViewIds.placeholderEmptyText;
        TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (emptyText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = StateViewIds.placeholderEmptyIcon;
        ImageView emptyIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (emptyIcon == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        // The root is cast only after all six children are found, so a root of another class is
        // reported last.
        return new PlaceholderListBinding((ConstraintLayout) rootView, placeholderView, loadingView,
                refreshLayout, recyclerView, emptyText, emptyIcon);
    }
}
