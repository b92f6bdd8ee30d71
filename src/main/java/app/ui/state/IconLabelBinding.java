/*
 * Binds the icon-label layout. inflate creates StateLayoutIds.iconLabel and optionally attaches
 * it, and bind finds a label TextView and an ImageView under the root ConstraintLayout.
 */
package app.ui.state;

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

import app.res.state.StateLayoutIds;
import app.res.state.StateViewIds;

/**
 * 图标标签状态布局的 ViewBinding
 */
public final class IconLabelBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView labelText;
    public final ImageView iconView;

    /**
     * The constructor takes the label before the icon, which matches the order in which bind looks
     * them up and passes them.
     */
    public IconLabelBinding(ConstraintLayout rootView, TextView labelText, ImageView iconView) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.iconView = iconView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IconLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Attaching is done after inflation so that bind always receives the inflated root.
        // Setting attachToParent to true requires a non-null parent.
        View root = inflater.inflate(StateLayoutIds.iconLabel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconLabelBinding bind(@NonNull View rootView) {
        // The label is looked up before the icon, and whichever is missing first throws a
        // NullPointerException with its resource name. The root is cast to ConstraintLayout only
        // after both views are found.
        int id = StateViewIds.iconLabelText;
        TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (labelText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = StateViewIds.iconLabelIcon;
        ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        return new IconLabelBinding((ConstraintLayout) rootView, labelText, iconView);
    }
}
