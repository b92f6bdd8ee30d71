/*
 * Concrete ShareCardBinding whose layout has a StateLinearLayout root and six id-tagged
 * StateTextViews, with no includes and no bound expressions. mapBindings fills a seven-slot array
 * using sViewsWithIds; the constructor passes slots 1 to 6 to the parent in its parameter order,
 * keeps slot 0 as the root and marks everything dirty. executeBindings only clears the flag
 * guarded by this object's lock.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrovan.core.uikit.view.stateview.StateLinearLayout;
import com.obrovan.core.uikit.view.stateview.StateTextView;
import res.IdRes;

import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

public class ChatCardBindingImpl extends ShareCardBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Stays -1 until the constructor's invalidateAll sets it to 1; executeBindings resets it to 0.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final StateLinearLayout rootLayout;

    public ChatCardBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The slot numbers here are the indexes the constructor reads; slot 0 is the root.
        sViewsWithIds.put(IdRes.action_view, 1);
        sViewsWithIds.put(IdRes.status_view, 2);
        sViewsWithIds.put(IdRes.time_view, 3);
        sViewsWithIds.put(IdRes.content_view, 4);
        sViewsWithIds.put(IdRes.extra_view, 5);
        sViewsWithIds.put(IdRes.name_view, 6);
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
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public ChatCardBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // ShareCardBinding takes time, name, content, status, action and extra in that order, so
        // the slots are 3, 6, 4, 2, 1, 5: time_view is slot 3, name_view slot 6, content_view slot
        // 4, and so on.
        super(bindingComponent, root, 0, (StateTextView) bindings[3], (StateTextView) bindings[6], (StateTextView) bindings[4], (StateTextView) bindings[2], (StateTextView) bindings[1], (StateTextView) bindings[5]);
        this.rootLayout = (StateLinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
