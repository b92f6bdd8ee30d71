/*
 * Wraps an inflated barrier_state layout and holds typed references to its views, so callers need
 * no id lookups. inflate builds the view tree from LayoutRes.barrier_state, optionally adds it to
 * a parent, and hands the root to bind. bind finds each required child by id and stops at the
 * first one that is absent. It also wraps the two included sub-layouts through AvatarBinding.bind
 * and TimeBinding.bind. Every field is final and set once in the constructor, so a binding keeps
 * pointing at the tree it was built from.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.IdRes;
import res.LayoutRes;

public final class BarrierStateBinding implements ViewBinding {

    /**
     * The layout's top view, returned by getRoot; bind passes this same ConstraintLayout to
     * contentLayout as well.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final Barrier barrier;

    @NonNull
    public final StateConstraintLayout stateLayout;

    @NonNull
    public final ImageView icon;

    /**
     * Binding built by AvatarBinding.bind from the view found under IdRes.barrier_avatar, not that
     * view itself.
     */
    @NonNull
    public final AvatarBinding innerBinding;

    @NonNull
    public final LinearLayout container;

    /**
     * When created by bind, this is the same object as root, because bind passes the cast root
     * view for both arguments.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Binding built by TimeBinding.bind from the view found under IdRes.barrier_time.
     */
    @NonNull
    public final TimeBinding innerSecondBinding;

    @NonNull
    public final TextView labelFirst;

    @NonNull
    public final TextView labelSecond;

    @NonNull
    public final TextView labelThird;

    @NonNull
    public final View divider;

    /**
     * Stores the references as given without checking them; bind is the path that makes sure each
     * one is non-null.
     */
    public BarrierStateBinding(@NonNull ConstraintLayout root,
                               @NonNull Barrier barrier,
                               @NonNull StateConstraintLayout stateLayout,
                               @NonNull ImageView icon,
                               @NonNull AvatarBinding innerBinding,
                               @NonNull LinearLayout container,
                               @NonNull ConstraintLayout contentLayout,
                               @NonNull TimeBinding innerSecondBinding,
                               @NonNull TextView labelFirst,
                               @NonNull TextView labelSecond,
                               @NonNull TextView labelThird,
                               @NonNull View divider) {
        this.root = root;
        this.barrier = barrier;
        this.stateLayout = stateLayout;
        this.icon = icon;
        this.innerBinding = innerBinding;
        this.container = container;
        this.contentLayout = contentLayout;
        this.innerSecondBinding = innerSecondBinding;
        this.labelFirst = labelFirst;
        this.labelSecond = labelSecond;
        this.labelThird = labelThird;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * 说明： 将布局填充到父容器并返回绑定对象。
     */
    @NonNull
    public static BarrierStateBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Inflating with attach set to false still lets a non-null parent supply layout params for
        // the root, and the add is done below. A true attachToParent therefore needs a non-null
        // parent, or addView throws NullPointerException.
        View view = inflater.inflate(LayoutRes.barrier_state, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * 说明： 直接绑定已有视图。
     */
    @NonNull
    public static BarrierStateBinding bind(@NonNull View rootView) {
        // ViewBindings.findChildViewById searches below the root, not the root itself, and returns
        // null when nothing matches. Each null ends binding with a NullPointerException whose
        // message is the fixed prefix followed by the id's full name from getResourceName, in the
        // form package:id/entry.
        Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, IdRes.barrier);
        if (barrier == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.barrier)));
        }
        StateConstraintLayout stateLayout = (StateConstraintLayout) ViewBindings.findChildViewById(rootView, IdRes.barrier_state_layout);
        if (stateLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.barrier_state_layout)));
        }
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, IdRes.barrier_icon);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.barrier_icon)));
        }
        // The included layout's root is found as a plain View and checked here before
        // AvatarBinding.bind receives it, so that call never gets null.
        View innerBindingView = ViewBindings.findChildViewById(rootView, IdRes.barrier_avatar);
        if (innerBindingView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.barrier_avatar)));
        }
        AvatarBinding innerBinding = AvatarBinding.bind(innerBindingView);
        LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, IdRes.barrier_container);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.barrier_container)));
        }
        // The root is cast only after five lookups, so a missing child is reported before a root
        // of the wrong type. A root that is not a ConstraintLayout throws ClassCastException here.
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;
        View secondInner = ViewBindings.findChildViewById(rootView, IdRes.barrier_time);
        if (secondInner == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.barrier_time)));
        }
        TimeBinding innerSecondBinding = TimeBinding.bind(secondInner);
        TextView labelFirst = (TextView) ViewBindings.findChildViewById(rootView, IdRes.barrier_label_first);
        if (labelFirst == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.barrier_label_first)));
        }
        TextView labelSecond = (TextView) ViewBindings.findChildViewById(rootView, IdRes.barrier_label_second);
        if (labelSecond == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.barrier_label_second)));
        }
        TextView labelThird = (TextView) ViewBindings.findChildViewById(rootView, IdRes.barrier_label_third);
        if (labelThird == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.barrier_label_third)));
        }
        View divider = ViewBindings.findChildViewById(rootView, IdRes.barrier_divider);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.barrier_divider)));
        }
        // contentLayout fills both the root slot and the contentLayout slot, so the two fields
        // refer to one view.
        return new BarrierStateBinding(contentLayout, barrier, stateLayout, icon, innerBinding, container,
                contentLayout, innerSecondBinding, labelFirst, labelSecond, labelThird, divider);
    }
}
