/*
 * Binds Layouts.team_item_by_user, whose FrameLayout root holds a RecyclerView at
 * Ids.recycler_view and a UiKitPlaceholderView at Ids.empty_view. inflate creates the tree,
 * optionally attaches it to parent and calls bind. bind resolves the list before the placeholder
 * and throws a NullPointerException naming whichever ID is missing first, so both fields are set
 * on any object it returns.
 */
package ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.uikit.view.UiKitPlaceholderView;

import app.res3.Ids;
import res.Layouts;

public final class PlaceholderListBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final UiKitPlaceholderView emptyView;

    public PlaceholderListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView,
                                  @NonNull UiKitPlaceholderView emptyView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlaceholderListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(Layouts.team_item_by_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlaceholderListBinding bind(@NonNull View rootView) {
        int id;
        id = Ids.recycler_view;
        // findChildViewById returns null when no view under rootView has the ID. If the view found
        // has another class, this assignment throws ClassCastException instead.
        RecyclerView rvRecycler = ViewBindings.findChildViewById(rootView, id);
        if (rvRecycler != null) {
            id = Ids.empty_view;
            UiKitPlaceholderView uikitPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (uikitPlaceholder != null) {
                return new PlaceholderListBinding((FrameLayout) rootView, rvRecycler, uikitPlaceholder);
            }
        }
        // Example: when recycler_view is present but empty_view is not, id is Ids.empty_view at
        // this point and is turned into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
