/*
 * Abstract holder for the item message layout's barrier, content layout and nested avatar, state
 * and time bindings, each set once through the constructor. The three-argument inflate supplies
 * F2.f_2.d() and delegates to the deprecated overload. That overload builds the instance from
 * res.LayoutRes.item_message through F2.g_2.p and casts it.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Barrier;

public abstract class AbstractItemMessageBinding extends F2.g_2 {
    public final Barrier barrier;
    public final AvatarBinding avatarBinding;
    public final LinearLayout contentLayout;
    /**
     * Null when MessageItemBindingImpl finds no view for it, so callers have to check it before
     * use.
     */
    public final StateViewBinding stateBinding;
    public final TimeBinding timeBinding;

    public AbstractItemMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrier, AvatarBinding avatarBinding, LinearLayout contentLayout, StateViewBinding stateBinding, TimeBinding timeBinding) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.avatarBinding = avatarBinding;
        this.contentLayout = contentLayout;
        this.stateBinding = stateBinding;
        this.timeBinding = timeBinding;
    }

    public static AbstractItemMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return AbstractItemMessageBinding.inflate(inflater, parent, attachToParent, F2.f_2.d());
    }

    @Deprecated
    public static AbstractItemMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object _bindingComponent) {
        return (AbstractItemMessageBinding) F2.g_2.p(inflater, res.LayoutRes.item_message, parent, attachToParent, _bindingComponent);
    }
}
