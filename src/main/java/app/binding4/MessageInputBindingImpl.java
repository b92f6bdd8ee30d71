/*
 * Concrete MessageInputBinding for a layout with a ConstraintLayout root, a RecyclerView and a
 * MessageInputView, and no includes or bound expressions. mapBindings fills a three-slot array
 * from sViewsWithIds; the second constructor hands slots 2 and 1 to the parent, keeps slot 0 as
 * the root and marks the binding dirty. executeBindings only clears that flag under the lock.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinix.ixradex.feature.message.detail.view.MessageInputView;
import res.IdRes;

import databinding.DataBindingComponent;

public class MessageInputBindingImpl extends MessageInputBinding {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;

    public MessageInputBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 3 covers slot 0, the root, plus the two tagged ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes.recycler_view, 1);
        sViewsWithIds.put(IdRes.message_input_view, 2);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the lock so it sees values written by invalidateAll or executeBindings on
            // another thread.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough, since this binding has nothing else to track.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public MessageInputBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slot 2 (message_input_view) goes first and slot 1 (recycler_view) second, matching the
        // parent's parameter order.
        super(bindingComponent, root, 0, (MessageInputView) bindings[2], (RecyclerView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
