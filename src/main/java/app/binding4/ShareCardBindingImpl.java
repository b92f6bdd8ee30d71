/*
 * Concrete ProfileCardBaseBinding for a layout with a StateLinearLayout root and seven id-tagged
 * views, without includes or bound expressions. mapBindings fills an eight-slot array from
 * sViewsWithIds; the three-argument constructor passes slots 1 to 7 to the parent in its parameter
 * order, keeps slot 0 as the root and marks the binding dirty. executeBindings only clears the
 * flag held under this object's lock.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import com.obrovan.core.uikit.view.stateview.StateLinearLayout;
import com.obrovan.core.uikit.view.stateview.StateTextView;
import res.IdRes;

import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

public class ShareCardBindingImpl extends ProfileCardBaseBinding {

    /**
     * There are no included layouts, so mapBindings receives null for this table.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * All bits stay set until invalidateAll makes it 1; executeBindings clears it to 0.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final StateLinearLayout rootLayout3;

    public ShareCardBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at 0 plus the seven tagged ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    // Maps view ids to their slot in the bindings array.
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes.profile_header_layout, 1);
        sViewsWithIds.put(IdRes.profile_title_view, 2);
        sViewsWithIds.put(IdRes.profile_title_text, 3);
        sViewsWithIds.put(IdRes.profile_card_layout, 4);
        sViewsWithIds.put(IdRes.profile_label_view, 5);
        sViewsWithIds.put(IdRes.profile_label_text, 6);
        // name_view is also tagged in ChatCardBindingImpl, at slot 6 there; slot numbers are local
        // to each class.
        sViewsWithIds.put(IdRes.name_view, 7);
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

    public ShareCardBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Arguments are slots 4, 7, 1, 5, 6, 2 and 3 in that order; the casts read slots 1 and 4
        // as StateConstraintLayout, slots 2, 5 and 7 as StateTextView, and slots 3 and 6 as
        // TextView.
        super(bindingComponent, root, 0, (StateConstraintLayout) bindings[4], (StateTextView) bindings[7], (StateConstraintLayout) bindings[1], (StateTextView) bindings[5], (TextView) bindings[6], (StateTextView) bindings[2], (TextView) bindings[3]);
        // Slot 0 is the root; its tag is cleared and setRootTag is called before invalidateAll
        // runs.
        this.rootLayout3 = (StateLinearLayout) bindings[0];
        this.rootLayout3.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
