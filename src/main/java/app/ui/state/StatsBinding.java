/*
 * Binds the stats layout. inflate creates StateLayoutIds.stats and optionally attaches it. bind
 * finds one ImageView and two TextViews below the root ConstraintLayout and wraps them.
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
 * 图标与两行文本布局的 ViewBinding
 */
public final class StatsBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView icon;
    /**
     * firstText and secondText share a type, so only their position in the constructor call
     * distinguishes them.
     */
    public final TextView firstText;
    public final TextView secondText;

    public StatsBinding(ConstraintLayout rootView, ImageView icon, TextView firstText,
                        TextView secondText) {
        this.rootView = rootView;
        this.icon = icon;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StatsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                       boolean attachToParent) {
        // The parent is passed for layout params while attachToRoot stays false, so bind gets the
        // layout's own root. Setting attachToParent to true requires a non-null parent.
        View root = inflater.inflate(StateLayoutIds.stats, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StatsBinding bind(@NonNull View rootView) {
        // The icon is looked up first, then the two texts. The first missing id throws a
        // NullPointerException naming its resource entry.
        int id = StateViewIds.statsIcon;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = StateViewIds.statsFirstText;
        TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (firstText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = StateViewIds.statsSecondText;
        TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (secondText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        // The root is cast last. The two TextView arguments must stay in first, second order,
        // because swapping them still compiles and exchanges the views.
        return new StatsBinding((ConstraintLayout) rootView, icon, firstText, secondText);
    }
}
