/*
 * Concrete FooterBaseBinding for a layout whose root includes item_message_common_time and holds a
 * barrier, a content LinearLayout and a StateTextView. mapBindings fills a five-slot array from
 * the two static tables; the three-argument constructor passes those slots to the parent,
 * registers timeLayout as a contained binding and calls invalidateAll. The dirty flag is guarded
 * by this object's lock, and each flag method also covers timeLayout.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.stateview.StateTextView;
import res.IdRes;
import res.LayoutRes;

import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

public class MessageTimeBindingImpl extends FooterBaseBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * All bits are set at first; invalidateAll sets it to 2 and executeBindings to 0.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;

    public MessageTimeBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The single include sits under the root at slot 0 and fills slot 1, which the constructor
        // casts to TimeBinding.
        sIncludes.setIncludes(0, new String[]{"item_message_common_time"}, new int[]{1}, new int[]{LayoutRes.item_message_common_time});
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 4 follow the include, so the constructor reads slots 0 to 4 of the five.
        sViewsWithIds.put(IdRes.barrier, 2);
        sViewsWithIds.put(IdRes.content_layout, 3);
        sViewsWithIds.put(IdRes.content_text, 4);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }

        // Forwards execution to the included binding; this binding has no expressions of its own.
        executeBindingsOn(this.timeLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Own flag is checked first, under the lock; otherwise the included binding decides the
        // result.
        if (this.timeLayout.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks this binding, and the include is invalidated too so that it rebinds as
            // well.
            this.mDirtyFlags = 2L;
        }

        this.timeLayout.invalidateAll();
        this.requestRebind();
    }

    public MessageTimeBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slot 1 is the time include, slot 2 the barrier, slot 3 the content layout and slot 4 the
        // text view; localFieldCount is 1 here, against 2 in the bindings with two includes.
        super(bindingComponent, root, 1, (Barrier) bindings[2], (LinearLayout) bindings[3], (TimeBinding) bindings[1], (StateTextView) bindings[4]);
        this.setContainedBinding(this.timeLayout);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.setRootTag(root);
        // Runs after timeLayout is registered and rootLayout is set.
        this.invalidateAll();
    }
}
