/*
 * Abstract holder for the list panel layout's views: top and bottom constraint layouts, a flipper,
 * a frame, two images, a title, a divider, a barrier and two recycler views, one of them a
 * DisableRecyclerView. The constructor only stores what a subclass passes in, after handing the
 * first three arguments to databinding.ViewDataBinding. Both static inflate overloads build from
 * res.LayoutRes.list_panel. The three-argument one supplies F2.f_2.d() as the binding component
 * and forwards to the deprecated one.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinix.ixradex.feature.message.detail.view.DisableRecyclerView;

public abstract class AbstractListPanelBinding extends databinding.ViewDataBinding {
    public final Barrier barrier;
    public final ConstraintLayout bottomLayout;
    public final DisableRecyclerView disableRecyclerView;
    public final ViewFlipper flipper;
    public final FrameLayout frameLayout;
    public final ImageView iconImage;
    public final ImageView actionImage;
    public final RecyclerView recyclerView;
    public final TextView titleText;
    public final View dividerView;
    public final ConstraintLayout topLayout;

    /**
     * Argument order differs from field order: dividerView comes second and the two constraint
     * layouts follow it. Positional callers must follow this list rather than the declarations.
     */
    public AbstractListPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrier, View dividerView, ConstraintLayout topLayout, ConstraintLayout bottomLayout, ViewFlipper flipper, FrameLayout frameLayout, ImageView iconImage, ImageView actionImage, RecyclerView recyclerView, DisableRecyclerView disableRecyclerView, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.dividerView = dividerView;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.flipper = flipper;
        this.frameLayout = frameLayout;
        this.iconImage = iconImage;
        this.actionImage = actionImage;
        this.recyclerView = recyclerView;
        this.disableRecyclerView = disableRecyclerView;
        this.titleText = titleText;
    }

    public static AbstractListPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return AbstractListPanelBinding.inflate(inflater, parent, attachToParent, F2.f_2.d());
    }

    @Deprecated
    public static AbstractListPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object _bindingComponent) {
        // The object returned by F2.g_2.p is cast to this type, so any other type raises
        // ClassCastException here.
        return (AbstractListPanelBinding) F2.g_2.p(inflater, res.LayoutRes.list_panel, parent, attachToParent, _bindingComponent);
    }
}
