/*
 * Binds the image-and-title layout. inflate creates StateLayoutIds.imageText and optionally
 * attaches it. bind then finds an ImageView and a TextView below a root StateConstraintLayout,
 * which is stored both as rootView and as contentLayout.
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
 * 图文状态布局的 ViewBinding
 */
public final class ImageTextBinding implements ViewBinding {
    public final StateConstraintLayout rootView;
    public final ImageView iconView;
    /**
     * Set from the same root reference as rootView, so both fields always point at one view.
     */
    public final StateConstraintLayout contentLayout;
    public final TextView titleText;

    public ImageTextBinding(StateConstraintLayout rootView, ImageView iconView,
                            StateConstraintLayout contentLayout, TextView titleText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public StateConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // The layout is inflated without attaching, so bind receives the layout's own root rather
        // than parent. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(StateLayoutIds.imageText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageTextBinding bind(@NonNull View rootView) {
        // The icon lookup comes first. A missing icon throws a NullPointerException naming its id
        // before the title is searched for.
        int id = StateViewIds.imageTextIcon;
        ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        // The root cast falls between the two lookups, so a root that is not a
        // StateConstraintLayout fails with a ClassCastException only after the icon has been
        // found.
        StateConstraintLayout contentLayout = (StateConstraintLayout) rootView;
        id = StateViewIds.imageTextTitle;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        return new ImageTextBinding((StateConstraintLayout) rootView, iconView, contentLayout, titleText);
    }
}
