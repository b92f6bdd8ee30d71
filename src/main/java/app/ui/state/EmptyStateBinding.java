/*
 * Binds the empty-state layout to two StateImageViews, a LinearLayout and two TextViews. Its root
 * StateConstraintLayout also serves as contentLayout. inflate builds StateLayoutIds.emptyState and
 * hands the root to bind. bind looks the children up by StateViewIds id and fails on the first one
 * that is absent.
 */
package app.ui.state;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.state.StateLayoutIds;
import app.res.state.StateViewIds;

import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import com.obrovan.core.uikit.view.stateview.StateImageView;

/**
 * 图标与文本状态布局的 ViewBinding
 */
public final class EmptyStateBinding implements ViewBinding {
    public final StateConstraintLayout rootView;
    /**
     * Always the same object as rootView, because bind passes one reference for both.
     */
    public final StateConstraintLayout contentLayout;
    public final LinearLayout linearContainer;
    public final StateImageView icon;
    public final TextView titleText;
    public final StateImageView secondIcon;
    public final TextView subtitleText;

    /**
     * The parameter order differs from the field order: rootView comes first and contentLayout
     * sixth. The two StateImageView parameters and the two TextView parameters can be swapped
     * without a compile error, so bind's argument list must follow this order exactly.
     */
    public EmptyStateBinding(StateConstraintLayout rootView,
                             StateImageView icon,
                             LinearLayout linearContainer,
                             TextView titleText, StateImageView secondIcon,
                             StateConstraintLayout contentLayout, TextView subtitleText) {
        this.rootView = rootView;
        this.icon = icon;
        this.linearContainer = linearContainer;
        this.titleText = titleText;
        this.secondIcon = secondIcon;
        this.contentLayout = contentLayout;
        this.subtitleText = subtitleText;
    }

    @NonNull
    @Override
    public StateConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // The layout is inflated against parent without attaching, so bind gets the layout's own
        // root. Setting attachToParent to true requires a non-null parent.
        View root = inflater.inflate(StateLayoutIds.emptyState, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptyStateBinding bind(@NonNull View rootView) {
        // Children are looked up in a fixed order. The first missing id ends binding with a
        // NullPointerException that names that id, and a view found with the wrong class fails its
        // cast.
        int id = StateViewIds.emptyStateIcon;
        StateImageView icon = (StateImageView) ViewBindings.findChildViewById(rootView, id);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = StateViewIds.emptyStateContainer;
        LinearLayout linearContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (linearContainer == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = StateViewIds.emptyStateTitle;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = StateViewIds.emptyStateSecondIcon;
        StateImageView secondIcon = (StateImageView) ViewBindings.findChildViewById(rootView, id);
        if (secondIcon == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        // The root cast sits between the lookups, so a root that is not a StateConstraintLayout is
        // reported only after the first four children are found.
        StateConstraintLayout contentLayout = (StateConstraintLayout) rootView;
        id = StateViewIds.emptyStateSubtitle;
        TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        return new EmptyStateBinding(contentLayout, icon, linearContainer, titleText,
                secondIcon, contentLayout, subtitleText);
    }
}
