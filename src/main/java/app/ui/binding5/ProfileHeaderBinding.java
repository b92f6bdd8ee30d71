/*
 * Binds the profile header layout, a ConstraintLayout root with eight required children: three
 * text views, a label, two plain ImageView fields, a mark and an AppCompatImageView image. inflate
 * creates the tree from LayoutIds.profileHeader, attaches it if asked, and passes it to bind. bind
 * resolves the children in a fixed order and either builds the binding or throws naming the first
 * absent id.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProfileHeaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView label;

    @NonNull
    public final ImageView icon;

    /**
     * Narrower than ImageView. A view with this id that is a plain ImageView and not an
     * AppCompatImageView fails with ClassCastException in bind.
     */
    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final ImageView badge;

    @NonNull
    public final ImageView mark;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView description;

    public ProfileHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView label,
            @NonNull ImageView icon, @NonNull AppCompatImageView image,
            @NonNull ImageView badge, @NonNull ImageView mark, @NonNull TextView title,
            @NonNull TextView subtitle, @NonNull TextView description) {
        this.rootView = rootView;
        this.label = label;
        this.icon = icon;
        this.image = image;
        this.badge = badge;
        this.mark = mark;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here, because attachToRoot is false. Adding
        // happens in the step below, so the root is never added twice.
        View root = inflater.inflate(LayoutIds.profileHeader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileHeaderBinding bind(@NonNull View rootView) {
        // Order is label, icon, image, badge, mark, title, subtitle, description. If both badge
        // and title are missing, the error names badge because it is checked first.
        int id = ViewIds.profileHeaderLabel;
        TextView label = ViewBindings.findChildViewById(rootView, id);
        if (label != null) {
            id = ViewIds.profileHeaderIcon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon != null) {
                id = ViewIds.profileHeaderImage;
                // The generic lookup is cast to AppCompatImageView at this assignment, which is
                // where a view of the wrong class would fail.
                AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
                if (image != null) {
                    id = ViewIds.profileHeaderBadge;
                    ImageView badge = ViewBindings.findChildViewById(rootView, id);
                    if (badge != null) {
                        id = ViewIds.profileHeaderMark;
                        ImageView mark = ViewBindings.findChildViewById(rootView, id);
                        if (mark != null) {
                            id = ViewIds.profileHeaderTitle;
                            TextView title = ViewBindings.findChildViewById(rootView, id);
                            if (title != null) {
                                id = ViewIds.profileHeaderSubtitle;
                                TextView subtitle = ViewBindings.findChildViewById(rootView, id);
                                if (subtitle != null) {
                                    id = ViewIds.profileHeaderDescription;
                                    TextView description = ViewBindings.findChildViewById(rootView, id);
                                    if (description != null) {
                                        // All eight lookups succeeded. Only the ConstraintLayout
                                        // cast on the root can still fail.
                                        return new ProfileHeaderBinding((ConstraintLayout) rootView, label,
                                                icon, image, badge, mark, title,
                                                subtitle, description);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Throws NullPointerException with the readable resource name of the child still held in
        // id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
