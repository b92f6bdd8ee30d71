/*
 * Concrete binding for the state-text item layout. One mapped id fills slot 1 with the
 * StateTextView, and slot 0 is kept as the LinearLayout root. dirtyFlags, under the instance lock,
 * tracks pending work; it starts with every bit set and is reset to 1 by q() before w() is called.
 */
package app.ui.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.obrovan.core.uikit.view.stateview.StateTextView;

import resources.ViewIds;
import F2.e_2;
import F2.g_2;

public class StateTextItemBindingImpl extends StateTextItemBinding {
    public static final g_2.i_2 sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags;
    public final LinearLayout rootLayout;

    static {
        // Slot 1 is the only mapped view, so t is asked for 2 slots.
        sViewsWithIds.put(ViewIds.label, 1);
    }

    // Clears the dirty flags.
    @Override
    public void h() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    // Reports whether any dirty flag is set.
    @Override
    public boolean o() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the flags to 1 under the lock; w() runs after the lock is released.
     */
    @Override
    public void q() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        w();
    }

    public StateTextItemBindingImpl(e_2 bindingComponent, View view) {
        this(bindingComponent, view, t(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    public StateTextItemBindingImpl(e_2 bindingComponent, View view, Object[] objArr) {
        // Throws ClassCastException if the view in slot 1 is not a StateTextView.
        super(bindingComponent, view, 0, (StateTextView) objArr[1]);
        // -1 keeps o() true until q() resets it.
        this.dirtyFlags = -1;
        this.rootLayout = (LinearLayout) objArr[0];
        this.rootLayout.setTag(null);
        y(view);
        q();
    }
}
