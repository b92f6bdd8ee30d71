package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import F2.g_2;

/**
 * The data binding base under its readable names: an F2.g_2 whose h/o/q are executeBindings,
 * hasPendingBindings and invalidateAll; the helpers' readable names are on F2.g_2.
 */
public abstract class ViewDataBinding extends g_2 {

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    @Override
    public final void h() {
        executeBindings();
    }

    @Override
    public final boolean o() {
        return hasPendingBindings();
    }

    @Override
    public final void q() {
        invalidateAll();
    }

    /** Sets a variable of the layout; false when the layout has none by that id. */
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    /** An observed field changed; true when that needs a rebind. */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
                                                                   ViewGroup parent, boolean attachToParent,
                                                                   Object bindingComponent) {
        return g_2.p(inflater, layoutId, parent, attachToParent, bindingComponent);
    }
}
