/*
 * Gives typed access to the nine required children of the detail panel layout under a
 * ConstraintLayout root, among them four ImageView fields, a StateTextView action button and a
 * divider held as a plain View. inflate creates the tree from LayoutIds.detailPanel, may attach
 * it, and hands it to bind. bind confirms each child exists in a fixed order before building the
 * binding, so a returned binding never holds a null field.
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
import com.obrovan.core.uikit.view.stateview.StateTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetailPanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView label;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView badge;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final ImageView mark;

    @NonNull
    public final StateTextView actionButton;

    /**
     * Declared as View, so any view class carrying the divider id is accepted without a cast
     * failure.
     */
    @NonNull
    public final View divider;

    public DetailPanelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView label,
            @NonNull ImageView icon, @NonNull ImageView image, @NonNull ImageView badge,
            @NonNull TextView title, @NonNull TextView subtitle, @NonNull ImageView mark,
            @NonNull StateTextView actionButton, @NonNull View divider) {
        this.rootView = rootView;
        this.label = label;
        this.icon = icon;
        this.image = image;
        this.badge = badge;
        this.title = title;
        this.subtitle = subtitle;
        this.mark = mark;
        this.actionButton = actionButton;
        this.divider = divider;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is built detached whether or not attachToParent is set. Attaching is a separate
        // step, so both paths return the inflated root rather than the parent.
        View root = inflater.inflate(LayoutIds.detailPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailPanelBinding bind(@NonNull View rootView) {
        // Each level of nesting checks one child and overwrites id first. When a check fails,
        // control drops straight to the throw with id naming that child. For example, if mark is
        // missing, the error names ViewIds.detailPanelMark even though actionButton and divider
        // were never looked up.
        int id = ViewIds.detailPanelLabel;
        TextView label = ViewBindings.findChildViewById(rootView, id);
        if (label != null) {
            id = ViewIds.detailPanelIcon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon != null) {
                id = ViewIds.detailPanelImage;
                ImageView image = ViewBindings.findChildViewById(rootView, id);
                if (image != null) {
                    id = ViewIds.detailPanelBadge;
                    ImageView badge = ViewBindings.findChildViewById(rootView, id);
                    if (badge != null) {
                        id = ViewIds.detailPanelTitle;
                        TextView title = ViewBindings.findChildViewById(rootView, id);
                        if (title != null) {
                            id = ViewIds.detailPanelSubtitle;
                            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
                            if (subtitle != null) {
                                id = ViewIds.detailPanelMark;
                                ImageView mark = ViewBindings.findChildViewById(rootView, id);
                                if (mark != null) {
                                    id = ViewIds.detailPanelActionButton;
                                    StateTextView actionButton = ViewBindings.findChildViewById(rootView, id);
                                    if (actionButton != null) {
                                        id = ViewIds.detailPanelDivider;
                                        // Last lookup. With no type narrower than View requested,
                                        // only absence can fail here.
                                        View divider = ViewBindings.findChildViewById(rootView, id);
                                        if (divider != null) {
                                            // The ConstraintLayout cast on the root is checked
                                            // last. A root of another class gets past all nine
                                            // lookups and then fails with ClassCastException.
                                            return new DetailPanelBinding((ConstraintLayout) rootView, label,
                                                    icon, image, badge, title, subtitle,
                                                    mark, actionButton, divider);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Throws NullPointerException carrying the resource name, so a layout missing a required
        // id fails on first bind rather than later on a field access.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
