// Stand-in for the AndroidX data binding runtime (databinding-runtime, not served by the registry):
// the base of the app's generated-style bindings. mapBindings finds a layout's views (the root in
// slot 0, views tagged "binding_N" in slot N, views with an id in the slot the id map gives) and
// binds each included layout (its root tagged "layout/NAME_N") through the mappers; a rebind
// request runs the pending bindings on the main thread. executeBindings, hasPendingBindings and
// invalidateAll also answer to their obfuscated names h, o and q, and requestRebind to w, since
// some of the app's bindings use those.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Which layouts are included under which slot, and the slots and layout ids they bind to. */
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

    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private ViewDataBinding mContainingBinding;
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;
    private final Runnable mRebindRunnable = () -> {
        synchronized (this) {
            mPendingRebind = false;
        }
        executePendingBindings();
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = bindingComponent instanceof DataBindingComponent ? (DataBindingComponent) bindingComponent : null;
        mRoot = root;
    }

    @Override
    public View getRoot() {
        return mRoot;
    }

    /** Sets the binding's variable; false when the layout has no such variable. */
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    /** Called when an observed field changes; true when bindings must run again. */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void executeBindings() {
        h();
    }

    public boolean hasPendingBindings() {
        return o();
    }

    public void invalidateAll() {
        q();
    }

    /** executeBindings, under its obfuscated name. */
    public void h() {
    }

    /** hasPendingBindings, under its obfuscated name. */
    public boolean o() {
        return false;
    }

    /** invalidateAll, under its obfuscated name. */
    public void q() {
    }

    /** requestRebind, under its obfuscated name. */
    protected void w() {
        requestRebind();
    }

    /** Runs the pending bindings now, or lets the binding that contains this one run them. */
    public void executePendingBindings() {
        if (mContainingBinding != null) {
            mContainingBinding.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    private void executeBindingsInternal() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) return;
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        if (other != null) other.executeBindingsInternal();
    }

    /** Asks for the bindings to run on the main thread, once however often it is asked. */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        synchronized (this) {
            if (mPendingRebind) return;
            mPendingRebind = true;
        }
        MAIN.post(mRebindRunnable);
    }

    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) included.mContainingBinding = this;
    }

    protected void setRootTag(View view) {
        DataBindingUtil.setBinding(view, this);
    }

    protected void setRootTag(View[] views) {
        for (View view : views) DataBindingUtil.setBinding(view, this);
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                                   boolean attachToParent, Object bindingComponent) {
        DataBindingComponent component = bindingComponent instanceof DataBindingComponent ? (DataBindingComponent) bindingComponent : null;
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, component);
    }

    protected static Object[] mapBindings(Object bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(component(bindingComponent), root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    protected static Object[] mapBindings(Object bindingComponent, View[] roots, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        for (View root : roots) mapBindings(component(bindingComponent), root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static DataBindingComponent component(Object bindingComponent) {
        return bindingComponent instanceof DataBindingComponent ? (DataBindingComponent) bindingComponent : null;
    }

    private static void mapBindings(DataBindingComponent component, View view, Object[] bindings,
                                    IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        if (DataBindingUtil.getBinding(view) != null) return;
        int index = -1;
        Object tag = view.getTag();
        if (isRoot && bindings.length > 0 && bindings[0] == null) {
            index = 0;
        } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            index = parseIndex((String) tag, "binding_".length());
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) bindings[index] = view;
        if (!(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (!bindInclude(component, child, index, bindings, includes)) {
                mapBindings(component, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    private static boolean bindInclude(DataBindingComponent component, View child, int parentIndex,
                                       Object[] bindings, IncludedLayouts includes) {
        if (includes == null || parentIndex < 0 || parentIndex >= includes.layouts.length) return false;
        String[] layouts = includes.layouts[parentIndex];
        Object tag = child.getTag();
        if (layouts == null || !(tag instanceof String) || !((String) tag).startsWith("layout/")) return false;
        String name = ((String) tag).substring("layout/".length()).replaceFirst("_\\d+$", "");
        for (int k = 0; k < layouts.length; k++) {
            if (layouts[k].equals(name)) {
                int slot = includes.indexes[parentIndex][k];
                if (bindings[slot] == null) {
                    bindings[slot] = DataBindingUtil.bind(component, child, includes.layoutIds[parentIndex][k]);
                }
                return true;
            }
        }
        return false;
    }

    private static int parseIndex(String tag, int from) {
        try {
            return Integer.parseInt(tag.substring(from));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
