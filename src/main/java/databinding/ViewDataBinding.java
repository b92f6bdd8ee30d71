package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import F2.g_2;

/**
 * The data binding base under its readable names: an F2.g_2 whose h/o/q are executeBindings,
 * hasPendingBindings and invalidateAll.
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

    /** Writes the waiting values now instead of on the next main-thread turn. */
    public void executePendingBindings() {
        g_2.j(this);
    }

    protected void requestRebind() {
        w();
    }

    /** Sets a variable of the layout; false when the layout has none by that id. */
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    /** An observed field changed; true when that needs a rebind. */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** Makes this binding the container of an included layout's binding. */
    protected void setContainedBinding(ViewDataBinding included) {
        x(included);
    }

    protected void setRootTag(View view) {
        y(view);
    }

    protected void setRootTag(View[] views) {
        for (View view : views) {
            y(view);
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        g_2.j(other);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
                                                                   ViewGroup parent, boolean attachToParent,
                                                                   Object bindingComponent) {
        return (T) g_2.p(inflater, layoutId, parent, attachToParent, bindingComponent);
    }

    protected static Object[] mapBindings(DataBindingComponent component, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        return g_2.t(component, root, numBindings, includes, viewsWithIds);
    }

    /** The slots of a layout with several root views: each root's views fill the one array. */
    protected static Object[] mapBindings(DataBindingComponent component, View[] roots, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        for (View root : roots) {
            Object[] found = g_2.t(component, root, numBindings, includes, viewsWithIds);
            for (int i = 0; i < numBindings; i++) {
                if (bindings[i] == null) {
                    bindings[i] = found[i];
                }
            }
        }
        return bindings;
    }

    /** The layouts included in a bound layout, set with setIncludes. */
    public static class IncludedLayouts extends g_2.i_2 {
        public IncludedLayouts(int bindingCount) {
            super(bindingCount);
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            a(index, layouts, indexes, layoutIds);
        }
    }
}
