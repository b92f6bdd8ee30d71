/*
 * Holds typed references to a list item layout with a ConstraintLayout root: a divider, two
 * images, a title, a subtitle and a nested ConstraintLayout container. inflate creates the tree
 * from LayoutIds.listItem and passes it to bind. bind checks the six ids in order and throws at
 * the first absent one, so every field of a returned binding is non-null.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView title;

    /**
     * A nested ConstraintLayout inside the root. It is typed separately from rootView, and the two
     * are distinct views found by different means.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView subtitle;

    public ListItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
            @NonNull ImageView icon, @NonNull ImageView image, @NonNull TextView title,
            @NonNull ConstraintLayout container, @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.divider = divider;
        this.icon = icon;
        this.image = image;
        this.title = title;
        this.container = container;
        this.subtitle = subtitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.listItem, parent, false);
        // Attaching happens only after inflation, so with attachToParent false the caller gets a
        // detached root to add later, for example through an adapter.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemBinding bind(@NonNull View rootView) {
        // The divider is looked up first and typed only as View. Any view class with that id
        // passes, so only its absence can fail.
        int id = ViewIds.listItemDivider;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider != null) {
            id = ViewIds.listItemIcon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon != null) {
                id = ViewIds.listItemImage;
                ImageView image = ViewBindings.findChildViewById(rootView, id);
                if (image != null) {
                    id = ViewIds.listItemTitle;
                    TextView title = ViewBindings.findChildViewById(rootView, id);
                    if (title != null) {
                        id = ViewIds.listItemContainer;
                        // Because the search goes through the whole subtree, the subtitle can sit
                        // inside this container and still be found by the next lookup.
                        ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
                        if (container != null) {
                            id = ViewIds.listItemSubtitle;
                            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
                            if (subtitle != null) {
                                // Argument order matters because icon and image are both
                                // ImageView, as are title and subtitle both TextView. Swapping
                                // them would compile and bind the wrong views.
                                return new ListItemBinding((ConstraintLayout) rootView, divider, icon,
                                        image, title, container, subtitle);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null. id names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
