/*
 * Binds the two-view divider title layout, a divider and a title, beneath a ConstraintLayout root.
 * inflate creates it from LayoutIds.dividerTitle and defers to bind, which requires both children
 * and throws naming the absent one.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DividerTitleBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView title;

    public DividerTitleBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.divider = divider;
        this.title = title;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DividerTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.dividerTitle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DividerTitleBinding bind(@NonNull View rootView) {
        // divider is checked before title, so if both are missing the error names the divider id.
        int id = ViewIds.dividerTitleDivider;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider != null) {
            id = ViewIds.dividerTitleTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title != null) {
                return new DividerTitleBinding((ConstraintLayout) rootView, divider, title);
            }
        }
        // id still holds whichever lookup failed last, which turns it into a readable resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
