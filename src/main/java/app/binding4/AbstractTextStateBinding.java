/*
 * Abstract holder for the text state layout: a barrier, a label layout, a nested TimeBinding kept
 * as contentBinding, and a StateTextView. The constructor stores them after passing the first
 * three arguments to databinding.ViewDataBinding. The two inflate overloads build from
 * res.LayoutRes.text_state, and the shorter one supplies F2.f_2.d() as the binding component.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Barrier;

import com.obrovan.core.uikit.view.stateview.StateTextView;

public abstract class AbstractTextStateBinding extends databinding.ViewDataBinding {
    public final Barrier barrier;
    public final LinearLayout labelLayout;
    /**
     * The same TimeBinding type that the message bindings keep as timeBinding.
     */
    public final TimeBinding contentBinding;
    public final StateTextView textState;

    public AbstractTextStateBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrier, LinearLayout labelLayout, TimeBinding contentBinding, StateTextView textState) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.labelLayout = labelLayout;
        this.contentBinding = contentBinding;
        this.textState = textState;
    }

    public static AbstractTextStateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return AbstractTextStateBinding.inflate(inflater, parent, attachToParent, F2.f_2.d());
    }

    @Deprecated
    public static AbstractTextStateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object _bindingComponent) {
        return (AbstractTextStateBinding) F2.g_2.p(inflater, res.LayoutRes.text_state, parent, attachToParent, _bindingComponent);
    }
}
