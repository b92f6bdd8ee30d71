// Stand-in for the AndroidX data binding runtime (databinding-runtime, not served by the registry):
// the base of the app's generated-style bindings that import it, under the AndroidX names. It hands
// on to the app's own data binding runtime, F2.g_2 (finding the views and included layouts,
// rebinding on the main thread). Those bindings write either executeBindings, hasPendingBindings
// and invalidateAll or their obfuscated names h, o and q, so each pair answers for the other.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import F2.e_2;
import F2.g_2;

public abstract class ViewDataBinding extends g_2 {

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    // Set while one name of a pair calls the other, so that a binding that writes neither ends there.
    private boolean inExecute;
    private boolean inPending;
    private boolean inInvalidate;

    /** Writes the bound values into the views. */
    public void executeBindings() {
        if (inExecute) return;
        inExecute = true;
        try {
            h();
        } finally {
            inExecute = false;
        }
    }

    /** True while values are waiting to be written. */
    public boolean hasPendingBindings() {
        if (inPending) return false;
        inPending = true;
        try {
            return o();
        } finally {
            inPending = false;
        }
    }

    /** Marks every value dirty and asks for a rebind. */
    public void invalidateAll() {
        if (inInvalidate) return;
        inInvalidate = true;
        try {
            q();
        } finally {
            inInvalidate = false;
        }
    }

    @Override
    public void h() {
        if (inExecute) return;
        inExecute = true;
        try {
            executeBindings();
        } finally {
            inExecute = false;
        }
    }

    @Override
    public boolean o() {
        if (inPending) return false;
        inPending = true;
        try {
            return hasPendingBindings();
        } finally {
            inPending = false;
        }
    }

    @Override
    public void q() {
        if (inInvalidate) return;
        inInvalidate = true;
        try {
            invalidateAll();
        } finally {
            inInvalidate = false;
        }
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
        for (View view : views) y(view);
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        g_2.j(other);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                                   boolean attachToParent, Object bindingComponent) {
        return (T) g_2.p(inflater, layoutId, parent, attachToParent, bindingComponent);
    }

    protected static Object[] mapBindings(Object bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        return g_2.t(component(bindingComponent), root, numBindings, includes, viewsWithIds);
    }

    /** The slots of a layout with several root views: each root's views fill the one array. */
    protected static Object[] mapBindings(Object bindingComponent, View[] roots, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        for (View root : roots) {
            Object[] found = g_2.t(component(bindingComponent), root, numBindings, includes, viewsWithIds);
            for (int i = 0; i < numBindings; i++) {
                if (bindings[i] == null) bindings[i] = found[i];
            }
        }
        return bindings;
    }

    private static e_2 component(Object bindingComponent) {
        return bindingComponent instanceof e_2 ? (e_2) bindingComponent : null;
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
