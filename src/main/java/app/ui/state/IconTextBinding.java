/*
 * Binds the icon-and-text layout to an ImageView and a TextView found by StateViewIds id. Its root
 * StateConstraintLayout is exposed both as rootView and as contentLayout. inflate creates
 * StateLayoutIds.iconText and delegates to bind.
 */
package app.ui.state;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.state.StateLayoutIds;
import app.res.state.StateViewIds;

import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;

/**
 * 图标+文本状态布局的 ViewBinding
 */
public final class IconTextBinding implements ViewBinding {
    public final StateConstraintLayout rootView;
    public final ImageView icon;
    /**
     * Refers to the same view as rootView.
     */
    public final StateConstraintLayout contentLayout;
    public final TextView label;

    public IconTextBinding(StateConstraintLayout rootView, ImageView icon,
                           StateConstraintLayout contentLayout, TextView label) {
        this.rootView = rootView;
        this.icon = icon;
        this.contentLayout = contentLayout;
        this.label = label;
    }

    @NonNull
    @Override
    public StateConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IconTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // The parent only supplies layout params here, and adding to it happens separately. That
        // step requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(StateLayoutIds.iconText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconTextBinding bind(@NonNull View rootView) {
        // The icon is found first, so if both children are missing, the error names the icon's id.
        int id = StateViewIds.iconTextIcon;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        // Casting the root here means a root of another class fails after the icon is found but
        // before the label is searched for. The same root is cast again for the constructor's
        // first argument.
        StateConstraintLayout contentLayout = (StateConstraintLayout) rootView;
        id = StateViewIds.iconTextLabel;
        TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (label == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        return new IconTextBinding((StateConstraintLayout) rootView, icon, contentLayout, label);
    }
}
