/*
 * Binds a layout holding one image and one text view: bind looks up the icon, then the label, and
 * wraps them with the root cast to ConstraintLayout, throwing a NullPointerException that names
 * the first missing id.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class IconTextBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final ImageView icon;

    public final TextView label;

    public IconTextBinding(
            @NonNull ConstraintLayout root,
            @NonNull ImageView icon,
            @NonNull TextView label) {
        this.root = root;
        this.icon = icon;
        this.label = label;
    }


    @NonNull
    public static IconTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the parent only contributes layout parameters;
        // attachment, if requested, happens once through addView.
        View view = inflater.inflate(LayoutIds.iconText, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static IconTextBinding bind(@NonNull View view) {
        // Starts as the icon's id and is switched to the label's id just before that lookup, so
        // the exception names whichever child was missing; if both are missing it names the icon.
        int icon;
        icon = ViewIds.labelIcon;
        ImageView icon2 = ((ImageView) ViewBindings.findChildViewById(view, icon));
        if (icon2 != null) {
        	icon = ViewIds.label;
            TextView label = ((TextView) ViewBindings.findChildViewById(view, icon));
            if (label != null) {
                return new IconTextBinding((ConstraintLayout) view, icon2, label);
            }
        }
        String resourceName = view.getResources().getResourceName(icon);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
