/*
 * Concrete item message binding. F2.g_2.t receives the root, the slot count 6 and both tables, and
 * the three-argument constructor casts the returned slots into the superclass fields, keeping slot
 * 0 as rootLayout. viewIdMap links the state view to slot 2 and the barrier to slot 5, while
 * includedLayouts links the time and avatar layouts to slots 3 and 4. q() sets the flags to 4 and
 * calls q() on both nested bindings, h() clears them and forwards, and o() checks its own flags,
 * then time, then avatar.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

public class MessageItemBindingImpl
        extends AbstractItemMessageBinding {
    public static final F2.g_2.i_2 includedLayouts;
    public static final SparseIntArray viewIdMap;
    public final ConstraintLayout rootLayout;
    public long mDirtyFlags;

    public MessageItemBindingImpl(F2.e_2 bindingComponent, View view) {
        // Six slots because the highest index read is 5, the barrier.
        this(bindingComponent, view, F2.g_2.t(bindingComponent, view, 6, includedLayouts, viewIdMap));
    }

    public MessageItemBindingImpl(F2.e_2 bindingComponent, View root, Object[] bindings) {
        // Slot 2 goes through StateViewBinding.bind only when present, and that call throws
        // NullPointerException if its avatar, title or subtitle view is missing. Slot 1 becomes
        // contentLayout.
        super(bindingComponent, root, 2, (Barrier)bindings[5], (AvatarBinding)bindings[4], (LinearLayout)bindings[1],
                bindings[2] != null ? StateViewBinding.bind((View)bindings[2]) : null, (TimeBinding)bindings[3]);
        this.mDirtyFlags = -1L;
        this.x(this.avatarBinding);
        this.contentLayout.setTag(null);
        this.x(this.timeBinding);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.y(root);
        this.q();
    }

    @Override
    public void h() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        F2.g_2.j(this.timeBinding);
        F2.g_2.j(this.avatarBinding);
    }

    @Override
    public boolean o() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
        }
        if (dirtyFlags != 0L) {
            return true;
        }
        if (this.timeBinding.o()) {
            return true;
        }
        if (this.avatarBinding.o()) {
            return true;
        }
        return false;
    }

    @Override
    public void q() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.timeBinding.q();
        this.avatarBinding.q();
        this.w();
    }

    static {
        includedLayouts = new F2.g_2.i_2(6);
        includedLayouts.a(0, new String[]{"item_message_common_time", "item_message_common_avatar"}, new int[]{3, 4}, new int[]{res.LayoutRes.item_message_common_time, res.LayoutRes.item_message_common_avatar});
        viewIdMap = new SparseIntArray();
        MessageItemBindingImpl.viewIdMap.put(res.IdRes.message_state_view, 2);
        MessageItemBindingImpl.viewIdMap.put(res.IdRes.message_barrier, 5);
    }
}
