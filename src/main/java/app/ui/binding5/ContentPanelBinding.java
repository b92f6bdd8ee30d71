/*
 * Binds the content panel layout, whose root must be a StateConstraintLayout, to thirteen typed
 * child fields: text views, images, two StateTextView buttons and a LinearLayout row. inflate
 * creates the tree from LayoutIds.contentPanel and optionally adds it to a parent, then defers to
 * bind. bind resolves the children one after another and stops at the first absent one. Only a
 * tree containing all thirteen ids yields a binding, so callers can use every field without null
 * checks.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import com.obrovan.core.uikit.view.stateview.StateTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContentPanelBinding implements ViewBinding {
    /**
     * Typed as StateConstraintLayout, not a plain ConstraintLayout, so getRoot hands callers that
     * subclass directly. bind enforces it with a cast.
     */
    @NonNull
    public final StateConstraintLayout rootView;

    @NonNull
    public final TextView label;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView image;

    @NonNull
    public final StateTextView primaryButton;

    @NonNull
    public final LinearLayout row;

    @NonNull
    public final ImageView badge;

    @NonNull
    public final TextView title;

    @NonNull
    public final StateTextView secondaryButton;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView hint;

    @NonNull
    public final TextView info;

    @NonNull
    public final TextView note;

    /**
     * Stores the given views as they are, with no lookup or validation. Callers that bypass bind
     * must supply views from the same tree themselves.
     */
    public ContentPanelBinding(@NonNull StateConstraintLayout rootView, @NonNull TextView label,
            @NonNull ImageView icon, @NonNull ImageView image, @NonNull StateTextView primaryButton,
            @NonNull LinearLayout row, @NonNull ImageView badge, @NonNull TextView title,
            @NonNull StateTextView secondaryButton, @NonNull TextView subtitle, @NonNull TextView description,
            @NonNull TextView hint, @NonNull TextView info, @NonNull TextView note) {
        this.rootView = rootView;
        this.label = label;
        this.icon = icon;
        this.image = image;
        this.primaryButton = primaryButton;
        this.row = row;
        this.badge = badge;
        this.title = title;
        this.secondaryButton = secondaryButton;
        this.subtitle = subtitle;
        this.description = description;
        this.hint = hint;
        this.info = info;
        this.note = note;
    }

    @NonNull
    @Override
    public StateConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ContentPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is given only for layout params. A false attachToRoot means the root returned
        // here is the inflated layout itself, not the parent, which bind relies on.
        View root = inflater.inflate(LayoutIds.contentPanel, parent, false);
        if (attachToParent) {
            // Adding the view before bind means that, if a child is missing, the half-built view
            // is already in the parent when the exception propagates.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentPanelBinding bind(@NonNull View rootView) {
        // Lookups run in the order label, icon, image, primaryButton, row, badge, title,
        // secondaryButton, subtitle, description, hint, info, note. That order decides which id
        // the error reports when several are absent.
        int id = ViewIds.contentPanelLabel;
        // findChildViewById searches the root's children and their descendants but never the root
        // itself. A root that is not a ViewGroup makes every lookup return null, so the error then
        // names the label id.
        TextView label = ViewBindings.findChildViewById(rootView, id);
        if (label != null) {
            id = ViewIds.contentPanelIcon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon != null) {
                id = ViewIds.contentPanelImage;
                ImageView image = ViewBindings.findChildViewById(rootView, id);
                if (image != null) {
                    id = ViewIds.contentPanelPrimaryButton;
                    // The result is cast to StateTextView by generic inference. A view with this
                    // id of another class fails with ClassCastException here, not with the
                    // missing-view message.
                    StateTextView primaryButton = ViewBindings.findChildViewById(rootView, id);
                    if (primaryButton != null) {
                        id = ViewIds.contentPanelRow;
                        // Because the search is recursive, views nested inside this row are still
                        // found by the later lookups.
                        LinearLayout row = ViewBindings.findChildViewById(rootView, id);
                        if (row != null) {
                            id = ViewIds.contentPanelBadge;
                            ImageView badge = ViewBindings.findChildViewById(rootView, id);
                            if (badge != null) {
                                id = ViewIds.contentPanelTitle;
                                TextView title = ViewBindings.findChildViewById(rootView, id);
                                if (title != null) {
                                    id = ViewIds.contentPanelSecondaryButton;
                                    StateTextView secondaryButton = ViewBindings.findChildViewById(rootView, id);
                                    if (secondaryButton != null) {
                                        id = ViewIds.contentPanelSubtitle;
                                        TextView subtitle = ViewBindings.findChildViewById(rootView, id);
                                        if (subtitle != null) {
                                            id = ViewIds.contentPanelDescription;
                                            TextView description = ViewBindings.findChildViewById(rootView, id);
                                            if (description != null) {
                                                id = ViewIds.contentPanelHint;
                                                TextView hint = ViewBindings.findChildViewById(rootView, id);
                                                if (hint != null) {
                                                    id = ViewIds.contentPanelInfo;
                                                    TextView info = ViewBindings.findChildViewById(rootView, id);
                                                    if (info != null) {
                                                        id = ViewIds.contentPanelNote;
                                                        TextView note = ViewBindings.findChildViewById(rootView, id);
                                                        if (note != null) {
                                                            // Reached only when every one of the thirteen
                                                            // lookups succeeded. The argument order must match
                                                            // the constructor parameters exactly, since several
                                                            // share a type and a swap would still compile.
                                                            return new ContentPanelBinding((StateConstraintLayout) rootView,
                                                                    label, icon, image, primaryButton,
                                                                    row, badge, title, secondaryButton,
                                                                    subtitle, description, hint, info,
                                                                    note);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into the package:type/entry form, so the message
        // names the view readably. An id unknown to these resources makes that call throw
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
