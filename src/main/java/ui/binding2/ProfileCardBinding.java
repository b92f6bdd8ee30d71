/*
 * Binds the layout LayoutResources.profileCard to its root ConstraintLayout and eleven child
 * views: a clip layout, an image, a list, a linear layout and seven TextViews. inflate builds the
 * view tree and passes the root to bind, which resolves each child by ID in a fixed order. Only a
 * complete set produces a binding. Otherwise the first ID that finds nothing ends the search and
 * is named in a NullPointerException.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixradex.feature.foundation.widget.ClipConstraintLayout;

import resources.LayoutResources;
import app.resources.ResourceIds;

public final class ProfileCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ClipConstraintLayout clipLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout linearLayoutTwo;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final TextView tagText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView footerText;

    public ProfileCardBinding(@NonNull ConstraintLayout rootView, @NonNull ClipConstraintLayout clipLayout,
            @NonNull ImageView imageView, @NonNull RecyclerView recyclerView, @NonNull LinearLayout linearLayoutTwo,
            @NonNull TextView titleText, @NonNull TextView nameText, @NonNull TextView actionText,
            @NonNull TextView infoText, @NonNull TextView tagText, @NonNull TextView statusText,
            @NonNull TextView footerText) {
        this.rootView = rootView;
        this.clipLayout = clipLayout;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.linearLayoutTwo = linearLayoutTwo;
        this.titleText = titleText;
        this.nameText = nameText;
        this.actionText = actionText;
        this.infoText = infoText;
        this.tagText = tagText;
        this.statusText = statusText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so there are no parent-derived layout params and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params. The addView below does the attaching and
        // throws a NullPointerException if attachToParent is true while parent is null.
        View root = inflater.inflate(LayoutResources.profileCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind is called after the optional attach, so a missing child throws with the root
        // already in parent.
        return bind(root);
    }

    @NonNull
    public static ProfileCardBinding bind(@NonNull View rootView) {
        // Set before each lookup, so at a break it holds the ID that found nothing.
        int id;
        // Any missing child leaves the block with the offending ID.
        missingId: {
            id = ResourceIds.clipLayoutTwo;
            // findChildViewById looks only at views below rootView and returns null when none has
            // the ID.
            ClipConstraintLayout clipLayout = ViewBindings.findChildViewById(rootView, id);
            if (clipLayout == null) {
                break missingId;
            }

            id = ResourceIds.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.linearLayoutTwo;
            LinearLayout linearLayoutTwo = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutTwo == null) {
                break missingId;
            }

            // Reporting follows this order: if both titleText and footerText are missing, the four
            // views before titleText are found, the block breaks at titleText, and footerText is
            // never tried.
            id = ResourceIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ResourceIds.actionText;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            id = ResourceIds.infoText;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = ResourceIds.tagText;
            TextView tagText = ViewBindings.findChildViewById(rootView, id);
            if (tagText == null) {
                break missingId;
            }

            id = ResourceIds.statusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = ResourceIds.footerText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Reached only after all eleven lookups found views. The cast of the root to
            // ConstraintLayout is applied here.
            return new ProfileCardBinding((ConstraintLayout) rootView, clipLayout, imageView, recyclerView,
                    linearLayoutTwo, titleText, nameText, actionText, infoText, tagText, statusText, footerText);
        }
        // The message carries the resource name of the missing ID, looked up through the root's
        // resources.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
