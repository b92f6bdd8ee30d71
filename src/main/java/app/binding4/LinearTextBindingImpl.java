/*
 * Data-binding class for a layout with a LinearLayout root and one TextView, and no variables.
 * Construction assigns the mapped views and sets a dirty flag, and executeBindings only clears
 * that flag.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

import res.IdRes;

public class LinearTextBindingImpl extends TextBinding {

    @NonNull
    public final LinearLayout container;

    /**
     * mapBindings fills an array of 2 views. Index 0 is read as the root LinearLayout, and index 1
     * as the label, the slot that sViewsWithIds gives to IdRes.text_label.
     */
    public LinearTextBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2,
                sIncludedLayouts, sViewsWithIds));
    }

    public LinearTextBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
                                 @NonNull Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        this.container = (LinearLayout) bindings[0];
        // The root's tag is cleared, then setRootTag runs on the same root, and invalidateAll then
        // marks the binding dirty.
        this.container.setTag(null);
        setRootTag(root);
        // This runs after the field initializers, so mDirtyFlags changes from -1 to 1 here, and
        // hasPendingBindings reports true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With no views updated from data, executing only resets the flags to 0.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // 布局中没有绑定变量或可观察字段。
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static final IncludedLayouts sIncludedLayouts;
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes.text_label, 1);
    }

    /**
     * The initializer runs right after the super constructor returns, and the constructor's
     * invalidateAll then overwrites the value with 1.
     */
    public long mDirtyFlags = -1L;
}
