/*
 * Concrete ChatCardBinding for a layout with two included layouts, a message item view and a
 * barrier. The static tables tell mapBindings which slot of the returned array each include and
 * id-tagged view fills; the three-argument constructor casts those slots into the parent's fields,
 * registers both includes as contained bindings and calls invalidateAll. Rebind state is a
 * dirty-flag long guarded by this object's lock, and executeBindings, hasPendingBindings and
 * invalidateAll each extend their work to the two includes after handling their own flag.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.IdRes;
import res.LayoutRes;

import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

public class ChatBubbleBindingImpl extends ChatCardBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 4 and
     * executeBindings clears it to 0.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;

    public ChatBubbleBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The root at slot 0 holds both includes: item_message_common_time fills slot 3, read as
        // TimeBinding, and item_message_common_avatar fills slot 4, read as AvatarBinding.
        sIncludes.setIncludes(0, new String[]{"item_message_common_time", "item_message_common_avatar"}, new int[]{3, 4}, new int[]{LayoutRes.item_message_common_time, LayoutRes.item_message_common_avatar});
        sViewsWithIds = new SparseIntArray();
        // With slots 2 and 5 here and 3 and 4 above, the constructor reads slots 0 to 5, matching
        // the count of 6.
        sViewsWithIds.put(IdRes.message_item_layout, 2);
        sViewsWithIds.put(IdRes.barrier, 5);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The flag is cleared before the includes run, so an invalidateAll arriving during
            // their execution leaves it set for the next pass.
            this.mDirtyFlags = 0L;
        }

        executeBindingsOn(this.bodyBinding);
        executeBindingsOn(this.timeBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Own flags are checked under the lock; the includes are asked outside it, and a pending
        // include alone makes this return true.
        if (this.bodyBinding.hasPendingBindings()) {
            return true;
        } else if (this.timeBinding.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }

        // Both includes are invalidated as well, so a full rebind reaches their views before
        // requestRebind is called.
        this.bodyBinding.invalidateAll();
        this.timeBinding.invalidateAll();
        this.requestRebind();
    }

    public ChatBubbleBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The message item is a plain view binding, bound directly from its view.
        super(bindingComponent, root, 2, (Barrier) bindings[5], (AvatarBinding) bindings[4], (LinearLayout) bindings[1], bindings[2] != null ? MessageItemBinding.bind((View) bindings[2]) : null, (TimeBinding) bindings[3]);
        // bodyBinding and timeBinding here are the TimeBinding from slot 3 and the AvatarBinding
        // from slot 4, each registered as contained in this binding.
        this.setContainedBinding(this.timeBinding);
        this.contentLayout.setTag((Object) null);
        this.setContainedBinding(this.bodyBinding);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.setRootTag(root);
        // Called last, once every field, including rootLayout, has been assigned.
        this.invalidateAll();
    }
}
