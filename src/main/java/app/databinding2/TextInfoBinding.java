/*
 * Binds a layout with an icon, a title, two StateTextViews and an extra text view: inflate creates
 * it, and bind checks those five children in that order, then wraps them with the root cast to
 * ConstraintLayout. When a lookup returns null, its id is copied into the icon variable, so the
 * closing NullPointerException names the first missing child.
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
import com.obrovan.core.uikit.view.stateview.StateTextView;

public final class TextInfoBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final ImageView icon;

    public final TextView title;

    public final StateTextView stateTextA;

    public final StateTextView stateTextB;

    public final TextView extraText;

    public TextInfoBinding(
            @NonNull ConstraintLayout root,
            @NonNull ImageView icon,
            @NonNull TextView title,
            @NonNull StateTextView stateTextA,
            @NonNull StateTextView stateTextB,
            @NonNull TextView extraText) {
        this.root = root;
        this.icon = icon;
        this.title = title;
        this.stateTextA = stateTextA;
        this.stateTextB = stateTextB;
        this.extraText = extraText;
    }

    @NonNull
    public static TextInfoBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only shapes the layout parameters; attachment, if
        // requested, is a separate addView call.
        View view = layoutInflater.inflate(LayoutIds.textInfo, parent, false);
        if (attachToParent) {
        	parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static TextInfoBinding bind(@NonNull View view) {
        // Holds the icon's id at first and is overwritten in the else branches, so it always names
        // the lookup that failed.
        int icon;
        icon = ViewIds.icon;
        ImageView iconView = ((ImageView) ViewBindings.findChildViewById(view, icon));
        if (iconView != null) {
            int title = ViewIds.title;
            TextView titleText = ((TextView) ViewBindings.findChildViewById(view, title));
            if (titleText != null) {
                int stateTextA = ViewIds.stateTextA;
                StateTextView stateTextAView = ((StateTextView) ViewBindings.findChildViewById(view, stateTextA));
                if (stateTextAView != null) {
                    int stateTextB = ViewIds.stateTextB;
                    StateTextView stateTextBView = ((StateTextView) ViewBindings.findChildViewById(view, stateTextB));
                    if (stateTextBView != null) {
                        int extraText = ViewIds.extraText;
                        TextView extraTextView = ((TextView) ViewBindings.findChildViewById(view, extraText));
                        if (extraTextView != null) {
                            // The root is cast only after all five lookups succeed; a root of
                            // another type throws ClassCastException here instead of the
                            // missing-view error.
                            return new TextInfoBinding((ConstraintLayout) view, iconView, titleText, stateTextAView, stateTextBView, extraTextView);
                        } else {
                            icon = extraText;
                        }
                    } else {
                        // Example: if icon, title and stateTextA exist but stateTextB does not,
                        // icon becomes ViewIds.stateTextB and extraText is never looked up.
                        icon = stateTextB;
                    }
                } else {
                    icon = stateTextA;
                }
            } else {
                icon = title;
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
