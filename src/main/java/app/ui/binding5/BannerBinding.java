/*
 * Holds typed references to the six required children of the banner layout, whose root must be a
 * ConstraintLayout. inflate builds the tree from LayoutIds.banner and passes it to bind. bind
 * looks up every child by id in a fixed order and either returns a fully filled binding or throws,
 * naming the first id it could not find. Fields are final and set once, so a binding keeps
 * pointing at the tree it was bound to.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class BannerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView label;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final StateTextView actionButton;

    @NonNull
    public final FrameLayout frame;

    public BannerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView label,
            @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView subtitle,
            @NonNull StateTextView actionButton, @NonNull FrameLayout frame) {
        this.rootView = rootView;
        this.label = label;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.actionButton = actionButton;
        this.frame = frame;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static BannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater give the root layout params
        // from that parent without adding it yet. Attaching is done separately below, so the root
        // is added at most once.
        View root = inflater.inflate(LayoutIds.banner, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BannerBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup just tried, so when the nested checks fall through
        // it names the first missing view. For example, if label and icon resolve but title does
        // not, id is still ViewIds.bannerTitle at the throw.
        int id = ViewIds.bannerLabel;
        TextView label = ViewBindings.findChildViewById(rootView, id);
        if (label != null) {
            id = ViewIds.bannerIcon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon != null) {
                id = ViewIds.bannerTitle;
                TextView title = ViewBindings.findChildViewById(rootView, id);
                if (title != null) {
                    id = ViewIds.bannerSubtitle;
                    TextView subtitle = ViewBindings.findChildViewById(rootView, id);
                    if (subtitle != null) {
                        id = ViewIds.bannerActionButton;
                        StateTextView actionButton = ViewBindings.findChildViewById(rootView, id);
                        if (actionButton != null) {
                            id = ViewIds.bannerFrame;
                            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
                            if (frame != null) {
                                // The root cast runs only after all six children are found, so a
                                // root of another class fails with ClassCastException instead of
                                // the missing-view error.
                                return new BannerBinding((ConstraintLayout) rootView, label, icon,
                                        title, subtitle, actionButton, frame);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
