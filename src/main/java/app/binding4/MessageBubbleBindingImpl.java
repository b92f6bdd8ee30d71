/*
 * Concrete MessageBubbleBinding whose root includes the time and avatar item layouts and holds
 * three id-tagged views. mapBindings fills a six-slot array from sIncludes and sViewsWithIds, and
 * the three-argument constructor casts each slot to the parent's fields, registers both includes
 * as contained and calls invalidateAll. The dirty flag lives under this object's lock, and each of
 * the three flag methods extends its work to avatarBinding and timeBinding.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.emoji.view.UiKitEmojiconTextView;
import res.IdRes;
import res.LayoutRes;

import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

public class MessageBubbleBindingImpl extends MessageBubbleBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Every bit is set at first; invalidateAll narrows it to 4 and executeBindings clears it.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;

    public MessageBubbleBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // Both includes hang off the root at slot 0: the time layout goes to slot 1 and the avatar
        // layout to slot 2.
        sIncludes.setIncludes(0, new String[]{"item_message_common_time", "item_message_common_avatar"}, new int[]{1, 2}, new int[]{LayoutRes.item_message_common_time, LayoutRes.item_message_common_avatar});
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 5 follow the includes, so the constructor reads slots 0 to 5 of the six.
        sViewsWithIds.put(IdRes.barrier, 3);
        sViewsWithIds.put(IdRes.content_layout, 4);
        sViewsWithIds.put(IdRes.content_text, 5);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }

        // Only the includes are executed; this binding evaluates nothing itself.
        executeBindingsOn(this.avatarBinding);
        executeBindingsOn(this.timeBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Own flags are checked first; otherwise a pending include is enough to report pending
        // bindings.
        if (this.avatarBinding.hasPendingBindings()) {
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
            // Bit 4 marks this binding, and the includes are invalidated separately so that they
            // rebind as well.
            this.mDirtyFlags = 4L;
        }

        this.avatarBinding.invalidateAll();
        this.timeBinding.invalidateAll();
        this.requestRebind();
    }

    public MessageBubbleBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slot 2, the avatar include, becomes timeBinding, and slot 1, the time include, becomes
        // avatarBinding, following the parent's parameter order.
        super(bindingComponent, root, 2, (Barrier) bindings[3], (AvatarBinding) bindings[2], (LinearLayout) bindings[4], (TimeBinding) bindings[1], (UiKitEmojiconTextView) bindings[5]);
        this.setContainedBinding(this.timeBinding);
        this.setContainedBinding(this.avatarBinding);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.setRootTag(root);
        // Runs last, after both includes and rootLayout are assigned.
        this.invalidateAll();
    }
}
