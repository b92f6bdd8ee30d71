// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime, not served by the
// registry), in the package the code imports it from. The base of the app's generated-style
// bindings: it finds the views of a layout by slot, and runs a binding's executeBindings after
// invalidateAll asks for it, on the main thread.
package databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding implements ViewBinding {

    private static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final DataBindingComponent mBindingComponent;
    private final View root;
    private boolean rebindRequested;
    private final Runnable rebind = new Runnable() {
        @Override
        public void run() {
            executePendingBindings();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.mBindingComponent = (DataBindingComponent) bindingComponent;
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    /** Runs the pending bindings now instead of on the next main-thread turn. */
    public void executePendingBindings() {
        synchronized (this) {
            rebindRequested = false;
        }
        MAIN.removeCallbacks(rebind);
        executeBindings();
    }

    protected void requestRebind() {
        synchronized (this) {
            if (rebindRequested) {
                return;
            }
            rebindRequested = true;
        }
        MAIN.post(rebind);
    }

    protected void setRootTag(View view) {
        synchronized (BINDINGS) {
            BINDINGS.put(view, this);
        }
    }

    protected void setRootTag(View[] views) {
        for (View view : views) {
            setRootTag(view);
        }
    }

    static ViewDataBinding getBinding(View view) {
        synchronized (BINDINGS) {
            return view == null ? null : BINDINGS.get(view);
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        if (other != null) {
            other.executePendingBindings();
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
                                                                   ViewGroup parent, boolean attachToParent,
                                                                   Object bindingComponent) {
        return (T) DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    /**
     * The views of a layout by slot: the root is slot 0, a view tagged "binding_N" slot N, a view
     * whose id viewsWithIds maps slot that number. A layout included in the view of slot S, as
     * includes lists it for S, fills its slot with its binding, or its root view when it has none.
     */
    protected static Object[] mapBindings(DataBindingComponent component, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(component, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    protected static Object[] mapBindings(DataBindingComponent component, View[] roots, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        for (View root : roots) {
            mapBindings(component, root, bindings, includes, viewsWithIds, false);
        }
        return bindings;
    }

    private static void mapBindings(DataBindingComponent component, View view, Object[] bindings,
                                    IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        int index = tagIndex(view);
        if (index < 0 && isRoot) {
            index = 0;
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (index >= 0 && includes != null && bindInclude(component, child, bindings, includes, index)) {
                continue;
            }
            mapBindings(component, child, bindings, includes, viewsWithIds, false);
        }
    }

    private static boolean bindInclude(DataBindingComponent component, View child, Object[] bindings,
                                       IncludedLayouts includes, int parentIndex) {
        if (parentIndex >= includes.layouts.length || includes.layouts[parentIndex] == null) {
            return false;
        }
        Object tag = child.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/")) {
            return false;
        }
        String name = ((String) tag).substring("layout/".length());
        String[] layouts = includes.layouts[parentIndex];
        for (int k = 0; k < layouts.length; k++) {
            if (name.equals(layouts[k]) || name.startsWith(layouts[k] + "_")) {
                int slot = includes.indexes[parentIndex][k];
                if (slot < bindings.length && bindings[slot] == null) {
                    ViewDataBinding binding = DataBindingUtil.bind(component, child, includes.layoutIds[parentIndex][k]);
                    bindings[slot] = binding != null ? binding : child;
                }
                return true;
            }
        }
        return false;
    }

    /** N of a "binding_N" tag, else -1. */
    private static int tagIndex(View view) {
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            try {
                return Integer.parseInt(((String) tag).substring("binding_".length()));
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    /** The layouts included in the view of each slot, with the slots and layout ids they fill. */
    public static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
