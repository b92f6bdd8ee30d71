/*
 * Concrete binding for layout_state with no variables and no observed fields. The constructor runs
 * mapBindings over the inflated tree, which fills a nine-slot array with the root at index 0 and
 * each id-tagged view at the index given in sViewsWithIds, then passes those slots to the parent
 * constructor. Pending work is tracked only through mDirtyFlags, which invalidateAll sets and
 * executeBindings clears.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import databinding.DataBindingComponent;

import com.pelvinix.ixradex.R;

public class LayoutStateBindingImpl extends LayoutStateBinding {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the bindings array; slot 0 is reserved for the
        // root, so the values run 1 to 8 and the array size passed to mapBindings is 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frameView, 1);
        sViewsWithIds.put(R.id.imageEmpty, 2);
        sViewsWithIds.put(R.id.textFooter, 3);
        sViewsWithIds.put(R.id.textStateTitle, 4);
        sViewsWithIds.put(R.id.recyclerItems, 5);
        sViewsWithIds.put(R.id.layoutContent, 6);
        sViewsWithIds.put(R.id.textStatus, 7);
        sViewsWithIds.put(R.id.textStateSubtitle, 8);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout boundRoot;

    public LayoutStateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public LayoutStateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read by index, not in key order: for example textTitle receives slot 4, the
        // view with id textStateTitle, and textSubtitle receives slot 8, the textStateSubtitle
        // view.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (com.obrovan.core.uikit.view.stateview.StateTextView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        this.boundRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the tag the root carried from the layout, after which setRootTag records this
        // binding on the root view.
        this.boundRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Field initialisers run after the super call, so mDirtyFlags is all ones when the
                // constructor reaches invalidateAll, which narrows it to the single bit 0x1; any
                // non-zero value means a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a rebind only clears the flags, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
}
