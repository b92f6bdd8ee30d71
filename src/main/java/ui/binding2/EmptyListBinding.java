/*
 * Binds the layout LayoutResources.emptyList to its root ConstraintLayout and three children: a
 * loading view, a RecyclerView and a TextView. bind looks them up by ID in that order and throws a
 * NullPointerException naming the first one not found. On success, the two extra getters expose
 * the list and the text under other names.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.uikit.view.UiKitLoadingView;

import resources.LayoutResources;
import app.resources.ResourceIds;

public final class EmptyListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final UiKitLoadingView loadingView;

    @NonNull
    public final RecyclerView recyclerViewTwo;

    @NonNull
    public final TextView emptyText;

    /**
     * Stores the references without checks. bind is the path that guarantees all three are real
     * children.
     */
    public EmptyListBinding(@NonNull ConstraintLayout rootView, @NonNull UiKitLoadingView loadingView,
            @NonNull RecyclerView recyclerViewTwo, @NonNull TextView emptyText) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.recyclerViewTwo = recyclerViewTwo;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmptyListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. When attachToParent is true it must be non-null,
        // since addView attaches the root explicitly.
        View root = inflater.inflate(LayoutResources.emptyList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptyListBinding bind(@NonNull View rootView) {
        int id;
        // Any missing child leaves the block with the offending ID.
        missingId: {
            // If several IDs are missing, the exception names the earliest in this order, for
            // example loadingView before emptyText.
            id = ResourceIds.loadingView;
            UiKitLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = ResourceIds.recyclerViewTwo;
            RecyclerView recyclerViewTwo = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewTwo == null) {
                break missingId;
            }

            id = ResourceIds.emptyText;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after all three children were found.
            return new EmptyListBinding((ConstraintLayout) rootView, loadingView, recyclerViewTwo, emptyText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /** The rules list, under the name the report rules page reads. */
    @NonNull
    public RecyclerView getRecyclerView() {
        // Returns the very same object as the recyclerViewTwo field, not a second list.
        return recyclerViewTwo;
    }

    /** The text under the list: the rules page's next-step button. */
    @NonNull
    public TextView getTvNextStep() {
        // Same object as the emptyText field.
        return emptyText;
    }
}
